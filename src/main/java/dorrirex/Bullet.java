/*
 * Abstract base for tracked bullets: subclasses supply move(), and two bullets are equal only when
 * they share a concrete class and an ID, which is also the sole input to hashCode.
 */
package dorrirex;

abstract class Bullet {

    private static int currentID = 0;
    public int ID;
    public double x, y, angleRadians, power, speed, fiererX, fiererY, fieredX, fieredY, targetX, targetY;

    public abstract void move();

    /**
     * The static counter is shared by every subclass, and the first call returns 1.
     */
    public static int nextID() {
        currentID++;
        return currentID;
    }
    public byte owner;

    // Defines how long will this bullet fly.
    int timeLeft;

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 19 * hash + this.ID;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Bullet other = (Bullet) obj;
        if (this.ID != other.ID) {
            return false;
        }
        return true;
    }

}
