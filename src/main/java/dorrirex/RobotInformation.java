package dorrirex;

import java.util.ArrayList;

/**
 * My own velocity, heading and position, one entry per scan.
 */
public class RobotInformation {

    public static ArrayList<Double> velocity = new ArrayList<Double>();
    public static ArrayList<Double> heading = new ArrayList<Double>();
    public static ArrayList<Double> x = new ArrayList<Double>();
    public static ArrayList<Double> y = new ArrayList<Double>();
}
