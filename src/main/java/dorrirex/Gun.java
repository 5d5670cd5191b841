/*
 * Returns the gun turn, as a normalized relative angle, needed to aim at targetNow. The aim point
 * starts at the last matching entry in Nightmare.names, enemyX and enemyY, falling back to
 * enemyXNow and enemyYNow. A target at 0.1 energy or less is shot there directly.
 */
package dorrirex;

public class Gun {
    public static double getGunTurningAmount(double firePower) {
        double[] pXY = {Nightmare.enemyXNow, Nightmare.enemyYNow};
        for (int i = 0; i < Nightmare.names.size(); i++) {
            if (Nightmare.targetNow.name.equals(Nightmare.names.get(i))) {
                pXY[0] = Nightmare.enemyX.get(i);
                pXY[1] = Nightmare.enemyY.get(i);
            }
        }
        
        if (Nightmare.targetNow.energy <= 0.1) {
            return Utils.normalRelativeAngle(Utils.getAngle(Nightmare.myX, Nightmare.myY, pXY[0], pXY[1]) - Nightmare.gunHeading);
        }

        for (int i = 0; i < Nightmare.robots.size(); i++) {
            if (Nightmare.robots.get(i).name.equals(Nightmare.targetNow.name)) {
                // Otherwise the matching EnemyRobot predicts the position using a random history
                // window.
                int logAmount = Utils.randomInt(0,100);
                pXY = Nightmare.robots.get(i).getFuturePosition(firePower, logAmount);
            }
        }

        double firingAngle = Utils.getAngle(Nightmare.myX, Nightmare.myY, pXY[0], pXY[1]);
         
        return Utils.normalRelativeAngle(firingAngle - Nightmare.gunHeading);
    }
}
