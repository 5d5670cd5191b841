/*
 * Runs one real Robocode battle before any test and records what it needs in static fields, which
 * the three tests then only read. The listener gathers the last snapshot of robot 0, all of that
 * robot's printed output, its radar heading on each turn, and the number of its bullets that hit.
 * It also keeps the top-ranked result. The tests rely on @BeforeClass having run the whole round
 * first.
 */
package dorrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * One round of Nightmare against sample.SittingDuck in Robocode's home that the build makes.
 */
public class NightmareBattleTest {

    static final StringBuilder output = new StringBuilder();
    static final List<Double> radarHeadings = new ArrayList<>();
    static IRobotSnapshot nightmare;
    static int hits;
    static BattleResults winner;

    @BeforeClass
    public static void fight() {
        // Robocode's home is resolved against the working directory, so the build must have filled
        // target/robocode before this runs.
        RobocodeEngine engine = new RobocodeEngine(new File("target/robocode"));
        engine.addBattleListener(new BattleAdaptor() {
            @Override
            public void onTurnEnded(TurnEndedEvent event) {
                // Index 0 is taken to be Nightmare, which the name assertion checks. It is
                // overwritten each turn, so after the battle it holds the final turn.
                nightmare = event.getTurnSnapshot().getRobots()[0];
                output.append(nightmare.getOutputStreamSnapshot());
                radarHeadings.add(nightmare.getRadarHeading());
                for (IBulletSnapshot bullet : event.getTurnSnapshot().getBullets()) {
                    if (bullet.getOwnerIndex() == 0 && bullet.getState() == BulletState.HIT_VICTIM) {
                        hits++;
                    }
                }
            }

            @Override
            public void onBattleCompleted(BattleCompletedEvent event) {
                // The results are sorted best first, so element 0 is the round's winner.
                winner = event.getSortedResults()[0];
            }
        });
        // One round on an 800 x 600 field. The true argument makes runBattle wait until the battle
        // is over, so the fields are complete before close() and before any test reads them.
        engine.runBattle(new BattleSpecification(1, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("dorrirex.Nightmare*,sample.SittingDuck")), true);
        engine.close();
    }

    @Test
    public void entersInItsColoursAndKeepsScanning() {
        assertEquals("dorrirex.Nightmare*", nightmare.getName());
        // Colours are packed ARGB with full alpha, hence the leading ff.
        assertEquals(0xff000000, nightmare.getBodyColor());
        assertEquals(0xff647800, nightmare.getGunColor());
        assertEquals(0xff4b4b00, nightmare.getRadarColor());
        int turned = 0;
        for (int i = 1; i < radarHeadings.size(); i++) {
            if (!radarHeadings.get(i).equals(radarHeadings.get(i - 1))) {
                turned++;
            }
        }
        // With n recorded headings there are n - 1 neighbouring pairs, so every pair must differ:
        // the radar moved on every turn.
        assertEquals(radarHeadings.size() - 1, turned);
        assertFalse(output.toString(), output.toString().contains("Exception"));
    }

    @Test
    public void hitsAndBeatsTheSittingDuck() {
        assertTrue(hits > 0);
        assertEquals("dorrirex.Nightmare*", winner.getTeamLeaderName());
        assertEquals(1, winner.getFirsts());
    }

    @Test
    public void reportsAtTheEndOfTheRound() {
        assertTrue(output.toString(), output.toString().contains("I've been hit for 0 times"));
        // (?s) lets . match line breaks, so matches() can search the whole multi-line output.
        assertTrue(output.toString(), output.toString().matches("(?s).*I've survived for \\d+ ticks.*"));
    }
}
