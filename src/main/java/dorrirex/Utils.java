/*
 * Static helpers that read and write Nightmare's public static state: plane geometry, the
 * parallel-list enemy record, energy-drop fire detection, virtual bullet upkeep and target choice.
 * The enemy record is a set of lists sharing one index per name, and addEveryThing and
 * removeInTheList change each list together so the indexes stay aligned. Most methods assume the
 * "Now" fields were filled by the current scan before they are called.
 */
package dorrirex;

import java.util.ArrayList;

public class Utils {
	/**
	 * The arguments to atan2 are swapped to give a compass bearing; from (0,0) to (1,0), atan2(1,
	 * 0) is π/2, which points east.
	 */
	public static double getAngle(double x1, double y1, double x2, double y2) {
		return robocode.util.Utils.normalAbsoluteAngle(Math.atan2(x2 - x1, y2 - y1));
	}
	public static double getDistance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	//Add the informations to database
	public static void addEveryThing(String name) {
		// Updates the slot whose name matches, or appends a new slot to every list when none does.
		boolean toAdd = true;
		for(int i = 0; i < Nightmare.names.size(); i++) {
			if(name.equals(Nightmare.names.get(i))) {
				Nightmare.names.set(i, name);
				Nightmare.enemyHeading.set(i, Nightmare.enemyHeadingNow);
				Nightmare.enemyVelocity.set(i, Nightmare.enemyVelocityNow);
				Nightmare.distance.set(i, Nightmare.distanceNow);
				Nightmare.bearing.set(i, Nightmare.bearingNow);
				Nightmare.enemyX.set(i, Nightmare.enemyXNow);
				Nightmare.enemyY.set(i, Nightmare.enemyYNow);
				Nightmare.enemyEnergy.set(i, Nightmare.enemyEnergyNow);
				Nightmare.scannedTick.set(i, Nightmare.turn);
				toAdd = false;
			}
		}
		if(toAdd) {
			Nightmare.names.add(name);
			Nightmare.enemyHeading.add(Nightmare.enemyHeadingNow);
			Nightmare.enemyVelocity.add(Nightmare.enemyVelocityNow);
			Nightmare.distance.add(Nightmare.distanceNow);
			Nightmare.bearing.add(Nightmare.bearingNow);
			Nightmare.enemyX.add(Nightmare.enemyXNow);
			Nightmare.enemyY.add(Nightmare.enemyYNow);
			Nightmare.enemyEnergy.add(Nightmare.enemyEnergyNow);
			Nightmare.scannedTick.add(Nightmare.turn);
		}
	}
	// Remove informations when robot dies
	public static void removeInTheList(int index) {
		Nightmare.names.remove(index);
		Nightmare.enemyHeading.remove(index);
		Nightmare.enemyVelocity.remove(index);
		Nightmare.distance.remove(index);
		Nightmare.bearing.remove(index);
		Nightmare.enemyX.remove(index);
		Nightmare.enemyY.remove(index);
		Nightmare.enemyEnergy.remove(index);
		Nightmare.scannedTick.remove(index);
	}
	//creat a new enemyRobot Objects
    public static void nonEnemyBot() {
    	EnemyRobot er = new EnemyRobot("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    	er.appear();
    }
    // Find one piece of information in the database
    public static double findInListS(ArrayList list, String name) {
		// The list must be parallel to names; returns positive infinity when the name is not
		// tracked.
		for(int i = 0; i < Nightmare.names.size(); i++) {
			if(name.equals(Nightmare.names.get(i)))
				return (Double) list.get(i);
		}
		return Double.POSITIVE_INFINITY;
	}
    
    // Whether the scanned enemy's energy dropped since the last scan
    public static boolean didEnemyFire() {
    	if(Utils.enemyFirePower() > 0.0) {
			return true;
		}
		return false;
    }
    
    public static int rollToInt(double value) {
		// Rounds halves down: 2.5 gives 2 and 2.6 gives 3; for negative values dif is negative, so
		// the cast just truncates toward zero, as -1.7 gives -1.
		double dif = value - (int)value;
		if (dif > .5)
			return (int)value + 1;
		else
			return (int)value;
	}
    
    public static double enemyFirePower() {
		//if the number returned is 0.0 it means the enemy has not fired
		double changedEnergy = 0.0;
		  // Stays 0.0 when the scanned name is not yet tracked. A rise in energy gives a negative
		  // value, which didEnemyFire treats as not firing.
		  for (int i = 0; i < Nightmare.names.size(); i++) {
		    if (Nightmare.names.get(i).equals(Nightmare.enemyNameNow)) {
		      changedEnergy = Nightmare.enemyEnergy.get(i) - Nightmare.enemyEnergyNow;
		    }
		  }
		  // Caps the drop at 3; for example, stored 100 and now 98.5 gives 1.5.
		  changedEnergy = Math.min(3,changedEnergy);
		return changedEnergy;
	}
    
    public static boolean hitWall(double x, double y) {
		if (x < 0 || y < 0 || x > Nightmare.battleFieldWidth || y > Nightmare.battleFieldHeight) return true;
		return false;
	}
    
    public static void createVirtualBullets(double firePower, int logAmount) {
		randomInt(0, 2);
		EnemyGun.doHeadOn(firePower);
		EnemyGun.doCircular(firePower);
	}
    
    public static int timeLeft() {
		// Starts at 20, so the result is the smallest timeLeft among bullets with owner 1, but
		// never more than 20.
		int closest = 20;
		int now = 20;
		for (Bullet bullet : Nightmare.bullets){
			if (bullet.owner == 1){
				now = bullet.timeLeft;
				if (now < closest) closest = now;
			}
		}
		return closest;
	}
    // Calculate the avalaible distance that the robot can go
    public static double getMaxGoingAmount() {
		double maxGoingAmount = 0;
		double deltaTime = 0;
		double timeLeft = Utils.timeLeft();
		while( (deltaTime += 1) < timeLeft) maxGoingAmount+=Nightmare.maxVelocity;
		return maxGoingAmount;
	}
    
    public static void moveBullets() {
		for (Bullet bullet : Nightmare.bullets) 
			bullet.move(); 
		
		// Changes staged while iterating are applied only after the loop, since changing the list
		// inside the for-each would throw ConcurrentModificationException.
		Nightmare.bullets.removeAll(Nightmare.toRemove);
		Nightmare.bullets.addAll(Nightmare.toAdd);
		Nightmare.toRemove.clear();
		Nightmare.toAdd.clear();
	}
    
    public static Wall getClosestWall() {
		double distanceToLeftWall = 0.0;
		double distanceToDownWall = 0.0;
		double distanceToUpWall = 0.0;
		double distanceToRightWall = 0.0;
		double x = Nightmare.myX;
		double y = Nightmare.myY;
		distanceToLeftWall = distanceToLeftWall + (int) x;
		distanceToDownWall = distanceToDownWall + (int) y;
		distanceToUpWall = distanceToUpWall + ((int) Nightmare.battleFieldHeight - (int) y);
		distanceToRightWall = distanceToRightWall + ((int) Nightmare.battleFieldWidth - (int) x);
		// Positions are truncated to whole pixels, and ties go to left, then right, then up, then
		// down; at (100, 50) on an 800 × 600 field the down wall, 50 away, wins.
		double closest = Math.min(Math.min(distanceToLeftWall, distanceToRightWall), Math.min(distanceToUpWall, distanceToDownWall));
		if (closest == distanceToLeftWall)
			return Wall.LW;
		else if (closest == distanceToRightWall)
			return Wall.RW;
		else if (closest == distanceToUpWall)
			return Wall.UW;
		else
			return Wall.DW;
	}
    
    public static void updateTime() {
		Nightmare.timeToAttack++;
	}
    
    public static void newEnemy() {
		int targetIndex = 0;
		double lowestDistance = Double.POSITIVE_INFINITY;
		double currentDistance;
		for (int i = 0; i < Nightmare.enemyX.size(); i++) {
			// The score is distance times energy, so the lowest score wins; 200 pixels at 50
			// energy (10000) beats 100 pixels at 150 energy (15000).
			currentDistance = Utils.getDistance(Nightmare.myX, Nightmare.myY, Nightmare.enemyX.get(i), Nightmare.enemyY.get(i)) * Nightmare.enemyEnergy.get(i);
			if (currentDistance < lowestDistance) {
				lowestDistance = currentDistance;
				targetIndex = i;
			}
		}
		// Expects at least one tracked enemy; if no EnemyRobot carries the chosen name, targetNow
		// keeps its old value.
		String targetName = Nightmare.names.get(targetIndex);
		for (int i = 0; i < Nightmare.robots.size(); i++) {
			if (Nightmare.robots.get(i).name.equals(targetName)) {
				Nightmare.targetNow = Nightmare.robots.get(i);
				return;
			}
		}
	}
    
    public static double distanceToWall(double x, double y) {
		double distanceToLeftWall = 0.0;
		double distanceToDownWall = 0.0;
		double distanceToUpWall = 0.0;
		double distanceToRightWall = 0.0;
		distanceToLeftWall = x;
		distanceToDownWall = y;
		distanceToUpWall = Nightmare.battleFieldHeight - y;
		distanceToRightWall = Nightmare.battleFieldWidth - x;
		// Measured from the given point rather than the robot; it turns negative when the point
		// lies outside the field.
		double closest = Math.min(Math.min(distanceToLeftWall, distanceToRightWall), 
				Math.min(distanceToUpWall, distanceToDownWall));
		return closest;
	}
    // Update the database of each robots
    public static void updateInformation() {
		boolean toAdd = true;
		for (int i = 0; i < Nightmare.robots.size(); i++) {  
			// Updates the EnemyRobot with the scanned name, or creates one for it and calls
			// appear() when none matches.
			if (Nightmare.robots.get(i).name.equals(Nightmare.enemyNameNow)) {
				Nightmare.robots.get(i).update(Nightmare.enemyVelocityNow, Nightmare.enemyHeadingNow, Nightmare.turn, Nightmare.distanceNow,
						Nightmare.enemyEnergyNow, Nightmare.enemyXNow, Nightmare.enemyYNow);
				toAdd = false;
			}
		}
		if (toAdd) {
			EnemyRobot er = new EnemyRobot(Nightmare.enemyNameNow);
			er.appear();
		}
	}
    
    public static double getDistanceToTheClosestBot(double x, double y) {		
		double closest = Double.POSITIVE_INFINITY;
		double currentDistance = 0;
		// Uses the distances stored at each enemy's last scan, measured from where the robot stood
		// then; positive infinity when nothing is tracked.
		for(int i = 0; i < Nightmare.distance.size(); i++) {
			currentDistance = Nightmare.distance.get(i);
			if(currentDistance < closest) closest = currentDistance; 
		}
		return closest;
	}
    
    public static double sumDistance(double x, double y) {		
		double distanceToRobot = 0.0;
		for(int i = 0; i < Nightmare.distance.size(); i++) {
			distanceToRobot = distanceToRobot + (Nightmare.distance.get(i));
		}
		return distanceToRobot;
	}
    public static double maxDistance(double x, double y) {		
		double distanceToRobot = 0;
		for(int i = 0; i < Nightmare.distance.size(); i++) {
			// Gives the number of tracked enemies times 1182.
			distanceToRobot = distanceToRobot + (1182);
		}
		return distanceToRobot;
	}
    
    public static int randomInt(int min, int max) {
		// Incrementing max makes the range inclusive: randomInt(0, 2) truncates a value in [0, 3)
		// to 0, 1 or 2.
		max++;
		return toInt(Math.random()*(max-min)+min);
	}

	public static byte toByte(double num) {// truncating cast
		return (byte) (num);
	}

	public static int toInt(double num) {// truncating cast doubles to integers
		return (int) (num);
	}

	public static float toFloat(double num) {// narrowing cast doubles to
												// floats
		return (float) (num);
	}

	public static double normalRelativeAngle(double angle) {
		return robocode.util.Utils.normalRelativeAngle(angle);
	}

	public static double normalAbsoluteAngle(double angle) {
		return robocode.util.Utils.normalAbsoluteAngle(angle);
	}
}
