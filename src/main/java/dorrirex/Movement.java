/*
 * Picks a heading to move along by scoring candidate angles taken every 10 degrees. An angle is
 * kept only when a point 120 units out lies more than 20 from a wall. Each kept angle is scored by
 * getDanger at a probe point, and the least dangerous angle is chosen.
 */
package dorrirex;

import java.util.ArrayList;

public class Movement {

    double averageX = 0;
    double averageY = 0;

    /**
     * Scores a point in direction angle at the nearest bullet's distance, or at the 120 units that
     * possibleMovingAngles checks when there is no bullet. A bullet 150 away adds
     * (300/150)^3 = 8, and an enemy 300 away with 100 energy adds 1 * 100^1.5 = 1000.
     */
    public static double getDanger(double angle) {

        // When bullets exist, the probe distance is the nearest bullet's distance, starting from
        // infinity so that any bullet replaces it.
        double lowestDist = Nightmare.bullets.isEmpty() ? 120.0 : Double.POSITIVE_INFINITY;
        double dist;

        for (Bullet bullet : Nightmare.bullets) {
            double objectX = bullet.x;
            double objectY = bullet.y;

            dist = Utils.getDistance(Nightmare.myX, Nightmare.myY, objectX, objectY);

            if (dist < lowestDist) {
                lowestDist = dist;
            }
        }

        double x = Nightmare.myX + Math.sin(angle) * lowestDist;
        double y = Nightmare.myY + Math.cos(angle) * lowestDist;

        double danger = 0.0;

        for (Bullet bullet : Nightmare.bullets) {
            double dangerousX = bullet.x;
            double dangerousY = bullet.y;
            // A probe point lying exactly on a bullet divides by zero and scores infinite danger.
            danger += Math.pow(300 / Utils.getDistance(x, y, dangerousX, dangerousY), 3);
        }

        for (int i = 0; i < Nightmare.enemyX.size(); i++) {
            double dangerousX = Nightmare.enemyX.get(i);
            double dangerousY = Nightmare.enemyY.get(i);
            danger += Math.pow(300 / Utils.getDistance(x, y, dangerousX, dangerousY), 2) * Math.pow(Nightmare.enemyEnergy.get(i), 1.5);
        }

        return danger;
    }

    public static double movementStats(double x, double y) {
        ArrayList<Double> possibleAngles = possibleMovingAngles();
        
        double maxGoingAmount = 120.0;

        double safestAngle = 0;
        double lowestDanger = Double.POSITIVE_INFINITY;
        double currentDanger = 0.0; 

        // The strict comparison keeps the first of several equal-danger angles, and an empty
        // candidate list returns 0.
        for (int i = 0; i < possibleAngles.size(); i++) {
            double angle = possibleAngles.get(i);
            currentDanger = getDanger(angle);
            if (currentDanger < lowestDanger) {
                lowestDanger = currentDanger;
                safestAngle = angle;
            }
        }

        return safestAngle;
    }

    public static ArrayList<Double> possibleMovingAngles() {
        ArrayList<Double> possibleAngles = new ArrayList<>();
        double angle;
        // Both 0 and 360 degrees are tried, giving at most 37 candidates.
        for (int i = 0; i <= 360; i += 10) {
            angle = Math.toRadians(i);
            if (Utils.distanceToWall(Nightmare.myX + Math.sin(angle) * 120.0, Nightmare.myY + Math.cos(angle) * 120.0) > 20.0) {
                possibleAngles.add(angle);
            }
        }
        return possibleAngles;
    }
}
