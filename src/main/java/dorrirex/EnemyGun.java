/*
 * Simulates an enemy firing at this robot using one of five aiming models: head-on, linear,
 * circular, and averaged linear and circular. Each model builds an EnemyBullet from the enemy's
 * current position and queues it through appear(). Every predictor except head-on steps my
 * position forward one tick at a time until a bullet of speed 20 - 3*firePower would have covered
 * the distance from the enemy. It then clamps the point to an 18-unit margin inside the field
 * before aiming. The averaged models read the RobotInformation heading and velocity histories.
 */
package dorrirex;

public class EnemyGun {

    public static void doHeadOn(double firePower) {
        double angle = Utils.getAngle(Nightmare.enemyXNow, Nightmare.enemyYNow, Nightmare.myX, Nightmare.myY);
        EnemyBullet eb = new EnemyBullet(Nightmare.enemyXNow, Nightmare.enemyYNow, firePower, angle, Utils.toByte(1.0));
        eb.appear();
    }

    public static void doLinear(double firePower) {
        int deltaTime = 0;
        double predictedX = Nightmare.myX;
        double predictedY = Nightmare.myY;
        // The test runs before each step: with power 2 (speed 14) and me standing still 400 away,
        // ticks 1 to 28 pass and tick 29 fails because 406 is not below 400, so 28 steps are
        // taken.
        while ((++deltaTime) * (20.0 - 3.0 * firePower)
                < Utils.getDistance(Nightmare.enemyXNow, Nightmare.enemyYNow, predictedX, predictedY)) {
            predictedX += Math.sin(Nightmare.myHeading) * Nightmare.myVelocity;
            predictedY += Math.cos(Nightmare.myHeading) * Nightmare.myVelocity;
            // Leaving the 18-unit margin ends the prediction at once instead of carrying it past a
            // wall.
            if (predictedX < 18.0
                    || predictedY < 18.0
                    || predictedX > Nightmare.battleFieldWidth - 18.0
                    || predictedY > Nightmare.battleFieldHeight - 18.0) {
                break;
            }
        }
        // Pulls the last step back inside the margin so the aim point lies within the field.
        predictedX = Math.min(Math.max(18.0, predictedX), Nightmare.battleFieldWidth - 18.0);
        predictedY = Math.min(Math.max(18.0, predictedY), Nightmare.battleFieldHeight - 18.0);
        double angle = Utils.getAngle(Nightmare.enemyXNow, Nightmare.enemyYNow, predictedX, predictedY);
        EnemyBullet eb = new EnemyBullet(Nightmare.enemyXNow, Nightmare.enemyYNow, firePower, angle, Utils.toByte(1.0));
        eb.appear();
    }

    public static void doCircular(double firePower) {
        int deltaTime = 0;
        double predictedX = Nightmare.myX;
        double predictedY = Nightmare.myY;
        int size = RobotInformation.heading.size();
        double futureHeading = Nightmare.myHeading;
        // The turn rate comes from the last two heading samples only, so RobotInformation.heading
        // needs at least two entries or get throws.
        double headingChange = RobotInformation.heading.get(size - 1) - RobotInformation.heading.get(size - 2);
        while ((++deltaTime) * (20.0 - 3.0 * firePower)
                < Utils.getDistance(Nightmare.enemyXNow, Nightmare.enemyYNow, predictedX, predictedY)) {
            predictedX += Math.sin(futureHeading) * Nightmare.myVelocity;
            predictedY += Math.cos(futureHeading) * Nightmare.myVelocity;
            // The heading advances after each move, so the first tick still travels along my
            // current heading.
            futureHeading += headingChange;
            if (predictedX < 18.0
                    || predictedY < 18.0
                    || predictedX > Nightmare.battleFieldWidth - 18.0
                    || predictedY > Nightmare.battleFieldHeight - 18.0) {
                break;
            }
        }
        predictedX = Math.min(Math.max(18.0, predictedX), Nightmare.battleFieldWidth - 18.0);
        predictedY = Math.min(Math.max(18.0, predictedY), Nightmare.battleFieldHeight - 18.0);
        double angle = Utils.getAngle(Nightmare.enemyXNow, Nightmare.enemyYNow, predictedX, predictedY);
        EnemyBullet eb = new EnemyBullet(Nightmare.enemyXNow, Nightmare.enemyYNow, firePower, angle, Utils.toByte(1.0));
        eb.appear();
    }

    public static void doMeanLinear(double firePower, int logAmount) {
        // Caps the window at one less than the heading count. With a single sample the window
        // becomes 0, the divide by max(logAmount, 1) yields velocity 0, and the aim falls on my
        // current spot.
        logAmount = Math.min(logAmount, RobotInformation.heading.size() - 1);

        int size = RobotInformation.velocity.size() - 1;
        double velocity = 0;
        // Sums the newest logAmount velocities; for example, 8, 6 and 4 over a window of 3 average
        // to 6.
        for (int i = size; i > size - logAmount; i--) {
            velocity += RobotInformation.velocity.get(i);
        }
        velocity /= Math.max(logAmount, 1);

        double predictedX = Nightmare.myX;
        double predictedY = Nightmare.myY;
        int deltaTime = 0;

        while ((++deltaTime) * (20.0 - 3.0 * firePower)
                < Utils.getDistance(Nightmare.enemyXNow, Nightmare.enemyYNow, predictedX, predictedY)) {
            // The heading stays fixed; only the speed is averaged.
            predictedX += Math.sin(Nightmare.myHeading) * velocity;
            predictedY += Math.cos(Nightmare.myHeading) * velocity;
            if (predictedX < 18.0
                    || predictedY < 18.0
                    || predictedX > Nightmare.battleFieldWidth - 18.0
                    || predictedY > Nightmare.battleFieldHeight - 18.0) {
                break;
            }
        }
        predictedX = Math.min(Math.max(18.0, predictedX), Nightmare.battleFieldWidth - 18.0);
        predictedY = Math.min(Math.max(18.0, predictedY), Nightmare.battleFieldHeight - 18.0);
        double angle = Utils.getAngle(Nightmare.enemyXNow, Nightmare.enemyYNow, predictedX, predictedY);
        EnemyBullet eb = new EnemyBullet(Nightmare.enemyXNow, Nightmare.enemyYNow, firePower, angle, Utils.toByte(1.0));
        eb.appear();
    }

    public static void doMeanCircular(double firePower, int logAmount) {
        logAmount = Math.min(logAmount, RobotInformation.heading.size() - 1);

        int size = RobotInformation.heading.size() - 1;
        double futureHeading = Nightmare.myHeading;
        double headingChange = 0.0;
        // Averages the differences between consecutive heading samples; the cap on logAmount keeps
        // the earliest index read at 0 or above.
        for (int i = size; i > size - logAmount; i--) {
            headingChange += RobotInformation.heading.get(i) - RobotInformation.heading.get(i - 1);
        }
        headingChange /= Math.max(logAmount, 1);

        double velocity = 0.0;
        // Velocity is indexed using the heading list's size, so RobotInformation.velocity must be
        // at least as long as heading.
        for (int i = size; i > size - logAmount; i--) {
            velocity += RobotInformation.velocity.get(i);
        }
        velocity /= Math.max(logAmount, 1);

        double predictedX = Nightmare.myX;
        double predictedY = Nightmare.myY;
        int deltaTime = 0;
        while ((++deltaTime) * (20.0 - 3.0 * firePower)
                < Utils.getDistance(Nightmare.enemyXNow, Nightmare.enemyYNow, predictedX, predictedY)) {
            predictedX += Math.sin(futureHeading) * velocity;
            predictedY += Math.cos(futureHeading) * velocity;
            futureHeading += headingChange;
            if (predictedX < 18.0
                    || predictedY < 18.0
                    || predictedX > Nightmare.battleFieldWidth - 18.0
                    || predictedY > Nightmare.battleFieldHeight - 18.0) {
                break;
            }
        }
        predictedX = Math.min(Math.max(18.0, predictedX), Nightmare.battleFieldWidth - 18.0);
        predictedY = Math.min(Math.max(18.0, predictedY), Nightmare.battleFieldHeight - 18.0);
        double angle = Utils.getAngle(Nightmare.enemyXNow, Nightmare.enemyYNow, predictedX, predictedY);
        EnemyBullet eb = new EnemyBullet(Nightmare.enemyXNow, Nightmare.enemyYNow, firePower, angle, Utils.toByte(1.0));
        eb.appear();
    }
}
