/*
 * A Robocode robot that spins its radar without end, records each scanned enemy and its own state
 * into public static fields, and hands that shared state to helper classes for targeting, movement
 * and firing. The run loop advances the virtual bullets and the tick counters once per iteration.
 * Each scan event first refreshes the "Now" fields, then checks for an enemy energy drop against
 * the stored history, and only then overwrites the history with addEveryThing. Static fields
 * outlive a single round in Robocode, so the tracked data and the turn counter carry over between
 * rounds, while turnR restarts with each robot instance.
 */
package dorrirex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

public class Nightmare extends AdvancedRobot { 
		
	/**
	 * Static, so it keeps counting across rounds; it gates firing in onScannedRobot, while turnR
	 * gates target selection and painting.
	 */
	public static int turn = 0;
	public int turnR = 0;
	/**
	 * Built with access order, so iteration starts at the enemy whose entry was put least
	 * recently.
	 */
	static LinkedHashMap<String, Double> enemyHashMap;
	static double scanDir;
	/**
	 * Key of the enemy the radar is turning toward; null lets the next scan pick a target again.
	 */
	static Object sought;
	public int hitByBullet = 0;
	
	//doubles
	public static double myX;
	public static double myY;
	public static double myHeading;
	public static double myVelocity;
	public static double myEnergy;
	public static double battleFieldHeight;
	public static double battleFieldWidth;
	public static double enemyHeadingNow;
	public static double enemyVelocityNow;
	public static double distanceNow;
	public static double bearingNow;
	public static double enemyXNow;
	public static double enemyYNow;
	public static double enemyEnergyNow;
	public static double gunTurningAmount;
	public static String enemyNameNow;
	public static double maxVelocity = 8;
	public static double gunHeading;
	public static double gunHeat;
	
	//ints
	public static int others;
	
	//objects
	public static Color invisible = new Color(70, 77, 106);
	/**
	 * Set again by onKeyPressed and applied through setBulletColor.
	 */
	public static Color bulletColor = Nightmare.invisible;
	public static EnemyRobot targetNow;
	public static int timeToAttack;
	
	//Static(ArrayList) datas
	public static ArrayList<Double> possibleAngles = new ArrayList<Double>();
	/**
	 * Parallel lists: index i in each list describes the enemy at names.get(i), and
	 * Utils.addEveryThing and Utils.removeInTheList keep them the same length.
	 */
	public static ArrayList<Double> enemyX = new ArrayList<Double>();
	public static ArrayList<Double> enemyY = new ArrayList<Double>();
	public static ArrayList<Double> enemyVelocity = new ArrayList<Double>();
	public static ArrayList<Double> enemyHeading = new ArrayList<Double>();
	public static ArrayList<Double> distance = new ArrayList<Double>();
	public static ArrayList<Double> bearing = new ArrayList<Double>();
	public static ArrayList<Double> enemyEnergy = new ArrayList<Double>();
	public static ArrayList<Integer> scannedTick = new ArrayList<Integer>();
	public static ArrayList<String> names = new ArrayList<String>();
	/**
	 * Virtual bullets, changed only through toRemove and toAdd, which Utils.moveBullets applies
	 * after moving every bullet.
	 */
	public static List<Bullet> bullets = new ArrayList<Bullet>();
	public static List<Bullet> toRemove = new ArrayList<Bullet>();
	public static List<Bullet> toAdd = new ArrayList<Bullet>();
	public static List<EnemyRobot> robots = new ArrayList<EnemyRobot>();


	public void run() {
		
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setAdjustRadarForRobotTurn(true);
		// Map of the size of the battlefield
		battleFieldHeight = getBattleFieldHeight();
		battleFieldWidth = getBattleFieldWidth();
		
		// Number of enemies
		others = getOthers();
		
		scanDir = 1;
		
		enemyHashMap = new LinkedHashMap<String, Double>(5, 2.0f, true);
		
		setBodyColor(new Color(0, 0, 0));
		setGunColor(new Color(100, 120, 0));
		setRadarColor(new Color(75, 75, 0));
		setScanColor(new Color(75, 75, 0));
		setBulletColor(bulletColor);
		
		// RadarScan
		while(true) {
			// copySign turns infinity into an endless turn in the direction of scanDir's sign, so
			// only the sign of scanDir matters here.
			setTurnRadarRightRadians(Math.copySign(Double.POSITIVE_INFINITY, scanDir));
			scan();
			Utils.moveBullets();
			Utils.updateTime();
			turn++;
			turnR++;
		}
	}
	
	public void onScannedRobot(ScannedRobotEvent e) {
		
		setMaxVelocity(maxVelocity);
		
		possibleAngles = Movement.possibleMovingAngles();
		
		
		enemyHeadingNow = e.getHeadingRadians();
		enemyVelocityNow = e.getVelocity();
		distanceNow = e.getDistance();
		bearingNow = e.getBearingRadians();
		enemyEnergyNow = e.getEnergy();
		enemyNameNow = e.getName();
		myX = getX();
		myY = getY();
		myHeading = getHeadingRadians();
		myVelocity = getVelocity();
		gunHeading = getGunHeadingRadians();
		gunHeat = getGunHeat();
		// Headings run clockwise from north, so sine gives the x offset and cosine the y offset of
		// the enemy along the absolute bearing.
		enemyXNow = myX + Math.sin(myHeading + bearingNow)* distanceNow;
		enemyYNow = myY + Math.cos(myHeading + bearingNow)* distanceNow;
	
		RobotInformation.velocity.add(myVelocity);
		RobotInformation.heading.add(myHeading);
		RobotInformation.x.add(myX);
		RobotInformation.y.add(myY);
		Utils.updateInformation();
		
		// Create a hashMap with each robots headings
		// This stores the absolute bearing to the enemy, not the enemy's heading.
		enemyHashMap.put(enemyNameNow, getHeadingRadians() + e.getBearingRadians());
		
		// Scan types : round robin scan
		if(enemyNameNow == sought || sought == null) {
			// Once every living enemy has an entry, the radar turns toward the stalest one; for
			// example, if the stalest bearing is 0.5 rad and the radar heading is 1.0 rad, scanDir
			// becomes -0.5 and the radar turns left.
			if(enemyHashMap.size() == getOthers()) {
				scanDir = Utils.normalRelativeAngle(enemyHashMap.values().iterator().next() - getRadarHeadingRadians());
				sought = enemyHashMap.keySet().iterator().next();
			}
		}
		
		if(turnR > 30) {
			Utils.updateInformation();
			Utils.newEnemy();
		}
		
		// Virtual bullets
		if(Utils.didEnemyFire()){
			double firePower = Utils.enemyFirePower();
			Utils.createVirtualBullets(firePower, 70);
		}
		
		Utils.addEveryThing(enemyNameNow);
		others = names.size();
									
		double moveAngle = Movement.movementStats(myX, myY);
		goTo(moveAngle, this);
		
		if(turn > 30) {
			double firePower = FirePower.getFirepower();
		
			gunTurningAmount = Gun.getGunTurningAmount(firePower);
			setTurnGunRightRadians(gunTurningAmount);
		
		
			// Fires only when the heat read at the start of this event is exactly zero.
			if(gunHeat == 0) {
				setFire(firePower);
			}
		}
		
	}
	
	
	/**
	 * Aims at a point 20 units away along the given angle and drives there, moving backward when
	 * the point lies behind. atan(tan(a)) folds the turn into (-π/2, π/2); for example, a target
	 * angle of 3π/4 gives a turn of -π/4, the gap of π is at least π/2, so the robot backs 20
	 * units instead of turning around.
	 */
	public static void goTo(double angle, AdvancedRobot Dream) {
		double x = myX + Math.sin(angle) * 20;
		double y = myY + Math.cos(angle) * 20;
		x -= Dream.getX();
		y -= Dream.getY();
		double angleToTarget = Math.atan2(x, y);
		double targetAngle = robocode.util.Utils.normalRelativeAngle(angleToTarget - Dream.getHeadingRadians());
		double distance = Math.hypot(x, y);
		double turnAngle = Math.atan(Math.tan(targetAngle));
		Dream.setTurnRightRadians(turnAngle);
		if(Math.abs(targetAngle - turnAngle) < Math.PI / 2) Dream.setAhead(distance);
		else Dream.setBack(distance);
	}
	
	public void onRobotDeath(RobotDeathEvent e) {
		String deadRobot = e.getName();
			
		enemyHashMap.remove(deadRobot);
		sought = null;
		
		
		// Names are added once each, so at most one index matches the dead robot.
		for(int i = 0; i < names.size(); i++) {
			if(deadRobot.equals(names.get(i))) {
				Utils.removeInTheList(i);
			}
		}
	}
	
	public void onHitByBullet(HitByBulletEvent e) {
		hitByBullet++;
	}
	
	public void onPaint(Graphics2D g) {
		// Draws virtual bullets as 10-pixel red circles, tracked enemies as 44-pixel circles, each
		// candidate move angle as a 250-pixel line from the robot, and the current target in
		// green.
		if(turnR > 30) {
			g.setColor(Color.RED);
			for(Bullet bullet: bullets) {
				g.drawOval(Utils.toInt(bullet.x - 5), Utils.toInt(bullet.y - 5), 10, 10);
			}
			for(int i = 0; i < enemyX.size(); i++) {
				g.drawOval(Utils.toInt(enemyX.get(i)) - 22, Utils.toInt(enemyY.get(i)) - 22, 44, 44);
			}
			for(Double possibleAngle : possibleAngles) {
				double finishX = myX + Math.sin(possibleAngle) * 250;
				double finishY = myY + Math.cos(possibleAngle) * 250;
				g.drawLine(Utils.toInt(myX), Utils.toInt(myY), Utils.toInt(finishX), Utils.toInt(finishY));
			}
			
			g.setColor(Color.GREEN);
			if(targetNow != null) g.drawOval(Utils.toInt(targetNow.x) - 25, Utils.toInt(targetNow.y) - 25, 50, 50);
		}
	}
	
	
	public void onWin(WinEvent e) {
		System.out.println("I've been hit for " + hitByBullet + " times");
		System.out.println("I've survived for " + turnR + " ticks");
	}
	
	public void onDeath(DeathEvent e) {
		System.out.println("I've been hit for " + hitByBullet + " times");
		System.out.println("I've survived for " + turnR + " ticks");
	}

	public void onKeyPressed(KeyEvent e) {
		// C sets the bullet color back to the default shade; N switches it to white.
		switch(e.getKeyCode()) {
		case KeyEvent.VK_C:
			bulletColor = invisible;
			setBulletColor(bulletColor);
			break;
		case KeyEvent.VK_N:
			bulletColor = Color.WHITE;
			setBulletColor(bulletColor);
			break;
		}
	}
}
