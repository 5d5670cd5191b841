package dorrirex;

public class EnemyBullet extends Bullet {

    double distanceD, myAngleToMe, myVelo, myHeading, moveAmountD, angleChangeD, xx;

    // These hide the inherited Bullet.targetX and Bullet.targetY
    double targetX, targetY;

    /**
     * Speed follows the Robocode rule 20 - 3 * power, so power 2 gives 14 per tick. The bullet
     * starts two ticks of travel along the firing line.
     */
    public EnemyBullet(double x, double y, double power, double angleRadians, byte owner) {
        ID = nextID();
        this.power = power;
        this.speed = 20.0 - 3.0 * power;
        this.angleRadians = angleRadians;
        targetX = x + Math.sin(angleRadians) * Utils.getDistance(Nightmare.myX, Nightmare.myY, x, y);
        targetY = y + Math.cos(angleRadians) * Utils.getDistance(Nightmare.myX, Nightmare.myY, x, y);
        this.x = x + Math.sin(angleRadians) * speed * 2.0;
        this.y = y + Math.cos(angleRadians) * speed * 2.0;
        fiererX = x;
        fiererY = y;
        fieredX = Nightmare.myX;
        fieredY = Nightmare.myY;
        // Ticks needed to cover the distance to me at firing time, plus one.
        this.timeLeft = Utils.toInt(Utils.getDistance(x, y, fieredX, fieredY) / speed) + 1;
        this.owner = owner;
    }

    // This bullet is added to global list of bullets
    public void appear() {
        Nightmare.toAdd.add(this);
    }

    // This bullet should be removed from global list of bullets
    public void hit() {
        Nightmare.toRemove.add(this);
    }

    @Override
    public void move() {
        // Update where does my enemy want to hit me
        targetX = fiererX + Math.sin(angleRadians) * Utils.getDistance(Nightmare.myX, Nightmare.myY, x, y);
        targetY = fiererY + Math.cos(angleRadians) * Utils.getDistance(Nightmare.myX, Nightmare.myY, x, y);

        // Move and check if hit the wall
        x += Math.sin(angleRadians) * speed;
        y += Math.cos(angleRadians) * speed;

        // Calculate time left to hit
        timeLeft = Utils.toInt(Utils.getDistance(x, y, Nightmare.myX, Nightmare.myY) / speed) + 1;

        if (Utils.hitWall(x, y)) {
            hit();
        }
    }
}
