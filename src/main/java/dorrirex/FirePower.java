/*
 * Chooses bullet power for targetNow from distance bands, then lowers it to the power estimated to
 * finish the target off.
 */
package dorrirex;

public class FirePower {
    
    public static double getFirepower() {
        double distance = Nightmare.targetNow.distance;
        double firePower = 2;
        if (distance > 900) {
            firePower = 1;
        } else if (distance > 600) {
            firePower = 1.5;
        }
        if (distance < 300) {
            firePower = 3;
        }

        double neededAmountToKill = 3.0;
        double enemyEnergy = Nightmare.targetNow.energy;
        // Energy 4 gives 1, and energy 10 gives (10+2)/6 = 2; at energy 20 the cap is about 3.67,
        // so distance decides.
        if (enemyEnergy <= 4) {
            neededAmountToKill = enemyEnergy / 4;
        } else {
            neededAmountToKill = (enemyEnergy + 2) / 6;
        }

        return Math.min(neededAmountToKill, firePower);
    }
}
