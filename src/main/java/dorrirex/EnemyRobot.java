/*
 * Keeps one scanned enemy's history together with its latest heading, distance, energy and
 * position. getFuturePosition turns that history into an aim point. It averages turn per tick and
 * velocity over a window, then steps the enemy forward from its last position until a bullet fired
 * from my position would arrive. The result is clamped to an 18-unit margin inside the field.
 */
package dorrirex;

import java.util.ArrayList;

public class EnemyRobot {
    
    String name;
    
    public ArrayList<Double> velocity = new ArrayList<>();
    public ArrayList<Double> heading = new ArrayList<>();
    public ArrayList<Integer> tick = new ArrayList<>();
    
    public double currentHeading, distance, energy, x, y;
    
    public EnemyRobot(String name) {
        this.name = name;
    }
    
    /**
     * All three lists grow together, so index i of velocity, heading and tick describes the same
     * scan; the scalar fields hold only the latest values.
     */
    public void update(double velocity, double heading, int turn, double distance, double energy, double x, double y) {
        this.velocity.add(velocity);
        this.heading.add(heading);
        tick.add(turn);
        currentHeading = heading;
        this.distance = distance;
        this.energy = energy;
        this.x = x;
        this.y = y;
    }
    
    public void appear() {
        Nightmare.robots.add(this);
    }
    
    public double[] getFuturePosition(double firePower, int logAmount) {
        int size = tick.size();
        
        // Needs at least one update call, since index size - 1 must exist. With one sample,
        // logAmount becomes 0 and the prediction uses that single velocity and no turn.
        logAmount = Math.min(size - 1, logAmount);
        
        int tickChange = tick.get(size - 1) - tick.get(size - logAmount - 1);
        // Turn per tick over the window, counted in ticks rather than scans so missed turns are
        // included. For example, 0.3 rad over 10 ticks gives 0.03 per tick. A window of no ticks
        // counts as one, so it gives no turn.
        double headingChange = (heading.get(size - 1) - heading.get(size - logAmount - 1)) / Math.max(tickChange, 1);
        
        double velocity = this.velocity.get(size - 1);
        
        // Counts back from the newest sample to index size - logAmount - 1, so logAmount + 1
        // samples are averaged; a window of 2 over 8, 6 and 4 gives 6.
        for (int i = size - 2; i >= size - logAmount - 1; i--) {
            velocity += this.velocity.get(i);
        }
        
        velocity /= logAmount + 1;
        
        double predictedX = x;
        double predictedY = y;
        double heading = currentHeading;
        int deltaTime = 0;
        while ((++deltaTime) * (20.0 - 3.0 * firePower)
                < Utils.getDistance(Nightmare.myX, Nightmare.myY, predictedX, predictedY)) {
            predictedX += Math.sin(heading) * velocity;
            predictedY += Math.cos(heading) * velocity;
            heading += headingChange;
            if (predictedX < 18.0
                    || predictedY < 18.0
                    || predictedX > Nightmare.battleFieldWidth - 18.0
                    || predictedY > Nightmare.battleFieldHeight - 18.0) {
                break;
            }
        }
        predictedX = Math.min(Math.max(18.0, predictedX), Nightmare.battleFieldWidth - 18.0);
        predictedY = Math.min(Math.max(18.0, predictedY), Nightmare.battleFieldHeight - 18.0);
        return new double[] {predictedX, predictedY};
    }
}
