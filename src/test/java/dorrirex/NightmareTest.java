/*
 * Calls Nightmare's handlers directly and inspects the static state they share with Movement,
 * Utils, FirePower, EnemyRobot and RobotInformation. Because that state is static, reset() clears
 * it before each test so that no test sees another's scans or bullets. The robot talks to a
 * dynamic-proxy peer, so each test asserts on the arguments Nightmare passed to commands such as
 * setMove, setFire or setTurnGun. Other tests call the helper classes directly with hand-set
 * fields.
 */
package dorrirex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

/**
 * Calls Nightmare's handlers as Robocode does, with the robot at (400, 300) heading north on an
 * 800 x 600 field and two enemies left. Its peer answers those values and keeps the last
 * arguments of each call.
 */
public class NightmareTest {

    /**
     * Keyed by peer method name, so a later call replaces the arguments of an earlier one. A call
     * without arguments stores null.
     */
    final Map<String, Object[]> last = new HashMap<>();

    @Before
    public void reset() {
        for (List<?> list : Arrays.asList(Nightmare.possibleAngles, Nightmare.enemyX, Nightmare.enemyY,
                Nightmare.enemyVelocity, Nightmare.enemyHeading, Nightmare.distance, Nightmare.bearing,
                Nightmare.enemyEnergy, Nightmare.scannedTick, Nightmare.names, Nightmare.bullets, Nightmare.toRemove,
                Nightmare.toAdd, Nightmare.robots, RobotInformation.velocity, RobotInformation.heading,
                RobotInformation.x, RobotInformation.y)) {
            list.clear();
        }
        // Access order is true, so iterating the map visits entries from least to most recently
        // accessed. The capacity is 5 and the load factor 2.0.
        Nightmare.enemyHashMap = new LinkedHashMap<String, Double>(5, 2.0f, true);
        Nightmare.sought = null;
        Nightmare.targetNow = null;
        Nightmare.turn = 0;
        Nightmare.myX = 400;
        Nightmare.myY = 300;
        Nightmare.battleFieldWidth = 800;
        Nightmare.battleFieldHeight = 600;
    }

    Nightmare robot() {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getX", 400.0);
        answers.put("getY", 300.0);
        answers.put("getOthers", 2);
        Nightmare robot = new Nightmare();
        robot.setPeer((IAdvancedRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAdvancedRobotPeer.class}, (proxy, method, args) -> {
                    last.put(method.getName(), args);
                    Class<?> type = method.getReturnType();
                    if (answers.containsKey(method.getName())) {
                        return answers.get(method.getName());
                    }
                    // Any method without an answer gets zero, false or null by its return type, so
                    // heading-style queries read 0.
                    return type == double.class ? 0.0 : type == int.class ? 0 : type == boolean.class ? false : null;
                }));
        return robot;
    }

    static void scan(Nightmare robot, String name, double energy, double bearing, double distance) {
        // Bearing is in radians relative to the body, and the enemy's heading and velocity are 0.
        // The enemy is not a sentry.
        robot.onScannedRobot(new ScannedRobotEvent(name, energy, bearing, distance, 0, 0, false));
    }

    @Test
    public void scansRecordEachEnemyAndTurnTheRadarToTheOneSeenLongestAgo() {
        Nightmare robot = robot();
        // From (400, 300) facing north, bearing -π/2 at 200 places A west at (200, 300). The later
        // scan at distance 100 gives the x of 300 checked below.
        scan(robot, "A", 100, -Math.PI / 2, 200);
        Nightmare.turn = 5;
        scan(robot, "B", 100, Math.PI / 2, 200);
        // After B is seen at tick 5, A is the enemy seen longest ago, and it lies to the left, so
        // the radar turns the negative way.
        assertSame("A", Nightmare.sought);
        assertTrue(Nightmare.scanDir < 0);

        Nightmare.turn = 10;
        // Rescanning A updates its existing entry, with no second name added. RobotInformation
        // grows by one entry per scan, giving three.
        scan(robot, "A", 100, -Math.PI / 2, 100);
        assertEquals(Arrays.asList("A", "B"), Nightmare.names);
        assertEquals(300, Nightmare.enemyX.get(0), 1e-9);
        assertEquals(Integer.valueOf(10), Nightmare.scannedTick.get(0));
        assertEquals(Arrays.asList(10), Nightmare.robots.get(0).tick);
        assertEquals(3, RobotInformation.x.size());
        // B is now the older sighting and lies to the right, so the direction flips to positive.
        assertSame("B", Nightmare.sought);
        assertTrue(Nightmare.scanDir > 0);
    }

    @Test
    public void anEnergyDropFiresVirtualBulletsThatFlyAndLeaveAtTheWall() {
        Nightmare robot = robot();
        scan(robot, "A", 100, 0, 150);
        // A 2-point energy drop is read as a shot of power 2. Robocode's speed rule of 20 - 3 × 2
        // gives the 14 checked below. Two virtual bullets are queued in toAdd.
        scan(robot, "A", 98, 0, 150);
        assertEquals(2, Nightmare.toAdd.size());
        for (Bullet bullet : Nightmare.toAdd) {
            assertEquals(1, bullet.owner);
            assertEquals(14, bullet.speed, 1e-9);
        }
        // Moving the bullets also transfers the queued ones into the flying list.
        Utils.moveBullets();
        assertEquals(2, Nightmare.bullets.size());
        // 150 / 14 whole ticks, plus one
        assertEquals(11, Utils.timeLeft());
        // At 14 per tick, 100 ticks is 1400 units, past every wall of the 800 x 600 field, so all
        // bullets are gone.
        for (int tick = 0; tick < 100; tick++) {
            Utils.moveBullets();
        }
        assertTrue(Nightmare.bullets.isEmpty());
    }

    @Test
    public void enemyFirePowerIsTheEnergyDropCappedAtThree() {
        Nightmare.enemyNameNow = "A";
        Nightmare.enemyEnergyNow = 100;
        // With no stored energy for A yet, no drop can be measured and the result is 0.
        assertEquals(0, Utils.enemyFirePower(), 0);
        Utils.addEveryThing("A");
        Nightmare.enemyEnergyNow = 98.5;
        assertEquals(1.5, Utils.enemyFirePower(), 1e-9);
        // A drop of 20 exceeds Robocode's maximum shot, so it is capped to 3.
        Nightmare.enemyEnergyNow = 80;
        assertEquals(3, Utils.enemyFirePower(), 0);
    }

    @Test
    public void backsAwayFromAVirtualBulletAndAnEnemyAhead() {
        Nightmare robot = robot();
        // An enemy straight ahead at 250 makes the robot back off, shown by setMove(-20).
        scan(robot, "A", 100, 0, 250);
        assertEquals(-20, (Double) last.get("setMove")[0], 1e-9);
        // A virtual bullet is placed straight into the flying list before the second scan. Even
        // with it, the robot keeps its heading and still backs away.
        Nightmare.bullets.add(new EnemyBullet(400, 500, 2, Math.PI, (byte) 1));
        scan(robot, "A", 100, 0, 250);
        assertEquals(0, (Double) last.get("setTurnBody")[0], 1e-9);
        assertEquals(-20, (Double) last.get("setMove")[0], 1e-9);
    }

    @Test
    public void keepsOnlyAnglesThatStayOffTheWalls() {
        // The robot is 50 from the left wall. Heading 90° (east) leads away from it and is kept;
        // 270° (west) runs into it and is dropped.
        Nightmare.myX = 50;
        List<?> angles = Movement.possibleMovingAngles();
        assertTrue(angles.contains(Math.toRadians(90)));
        assertFalse(angles.contains(Math.toRadians(270)));
    }

    @Test
    public void targetsTheLowestDistanceTimesEnergyAndFires() {
        Nightmare robot = robot();
        // distance × energy is 100 × 150 = 15000 for A and 200 × 50 = 10000 for B, so B is the
        // lower and becomes the target.
        scan(robot, "A", 150, 0, 100);
        Nightmare.turn = 1;
        scan(robot, "B", 50, Math.PI / 2, 200);
        // Both counters are set to 31 before the final scan, which is the state in which the test
        // expects a shot.
        robot.turnR = 31;
        Nightmare.turn = 31;
        scan(robot, "B", 50, Math.PI / 2, 200);
        assertEquals("B", Nightmare.targetNow.name);
        assertEquals(3, (Double) last.get("setFire")[0], 0);
        assertNotNull(last.get("setTurnGun"));
    }

    @Test
    public void firePowerFallsWithDistanceAndNeverOverkills() {
        Nightmare.targetNow = new EnemyRobot("A");
        // Each row is distance, target energy and expected power. Power drops with distance.
        // Against 10 energy it stops at 2, because by Robocode's damage rule 4 × 2 + 2 × (2 - 1) =
        // 10. Against 2 energy it stops at 0.5, which does 4 × 0.5 = 2 damage.
        double[][] distanceEnergyPower = {{950, 100, 1}, {700, 100, 1.5}, {400, 100, 2}, {100, 100, 3},
            {100, 10, 2}, {100, 2, 0.5}};
        for (double[] row : distanceEnergyPower) {
            Nightmare.targetNow.distance = row[0];
            Nightmare.targetNow.energy = row[1];
            assertEquals(Arrays.toString(row), row[2], FirePower.getFirepower(), 1e-9);
        }
    }

    @Test
    public void futurePositionFollowsTheTargetAndStopsAtTheWallMargin() {
        EnemyRobot target = new EnemyRobot("A");
        // Two updates one tick apart show a move from x 100 to 108 while heading east.
        target.update(8, Math.PI / 2, 1, 360, 100, 100, 100);
        target.update(8, Math.PI / 2, 2, 360, 100, 108, 100);
        double[] position = target.getFuturePosition(3, 1);
        assertEquals(100, position[1], 1e-9);
        // The prediction keeps y at 100 and advances x to 276. The second argument makes no
        // difference in this case, as the next assertion checks.
        assertEquals(276, position[0], 1e-9);
        assertArrayEquals(position, target.getFuturePosition(3, 0), 1e-9);

        EnemyRobot nearTheTop = new EnemyRobot("B");
        nearTheTop.update(8, 0, 1, 300, 100, 100, 560);
        nearTheTop.update(8, 0, 2, 300, 100, 100, 568);
        // The robot heads north from y 568, and the prediction stops at 582, which is 18 short of
        // the 600 top edge.
        assertEquals(582, nearTheTop.getFuturePosition(3, 1)[1], 1e-9);
    }

    @Test
    public void forgetsADeadEnemyAndRestartsTheRoundRobin() {
        Nightmare robot = robot();
        scan(robot, "A", 100, -Math.PI / 2, 200);
        scan(robot, "B", 100, Math.PI / 2, 200);
        // The dead enemy leaves the names, energy list and map, and the sought enemy is cleared so
        // the radar rotation starts again.
        robot.onRobotDeath(new RobotDeathEvent("A"));
        assertEquals(Arrays.asList("B"), Nightmare.names);
        assertEquals(1, Nightmare.enemyEnergy.size());
        assertFalse(Nightmare.enemyHashMap.containsKey("A"));
        assertNull(Nightmare.sought);
    }

    @Test
    public void countsTheBulletsThatHitItInTheReport() {
        Nightmare robot = robot();
        // A null event is passed, so the counting cannot depend on the event's contents.
        robot.onHitByBullet(null);
        robot.onHitByBullet(null);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped to capture the report and restored in finally, so later tests
        // still print to the console.
        System.setOut(new PrintStream(printed));
        try {
            robot.onDeath(null);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("I've been hit for 2 times"));
    }

    @Test
    public void paintsBulletsEnemiesAndAnglesInRedAndTheTargetInGreen() {
        Nightmare robot = robot();
        robot.turnR = 31;
        Bullet bullet = new EnemyBullet(100, 100, 2, 0, (byte) 1);
        bullet.x = 100;
        bullet.y = 100;
        Nightmare.bullets.add(bullet);
        Nightmare.enemyX.add(300.0);
        Nightmare.enemyY.add(500.0);
        Nightmare.possibleAngles.add(Math.PI / 2);
        // The first paint runs with no target set, so painting must also work when targetNow is
        // null.
        robot.onPaint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics());
        Nightmare.targetNow = new EnemyRobot("A");
        Nightmare.targetNow.x = 600;
        Nightmare.targetNow.y = 200;
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        robot.onPaint(image.createGraphics());
        // Each checked pixel lies just right of its point. (105, 100) is by the bullet and (322,
        // 500) by the enemy. (500, 300) is 100 along the π/2 angle from the robot, and (625, 200)
        // is by the green target.
        assertEquals(Color.RED.getRGB(), image.getRGB(105, 100));
        assertEquals(Color.RED.getRGB(), image.getRGB(322, 500));
        assertEquals(Color.RED.getRGB(), image.getRGB(500, 300));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(625, 200));
    }

    @Test
    public void keysCAndNSwitchTheBulletColour() {
        Nightmare robot = robot();
        // N sets white bullets and C sets RGB (70, 77, 106), each read back from the last
        // setBulletColor call.
        robot.onKeyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_N, 'n'));
        assertEquals(Color.WHITE, last.get("setBulletColor")[0]);
        robot.onKeyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_C, 'c'));
        assertEquals(new Color(70, 77, 106), last.get("setBulletColor")[0]);
    }
}
