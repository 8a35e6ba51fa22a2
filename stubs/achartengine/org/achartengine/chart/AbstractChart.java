/*
 * Stand-in for the AChartEngine library (org.achartengine), which no registry serves here:
 * only the classes and members that SSM+ calls. It keeps the data it is given and draws nothing.
 */
package org.achartengine.chart;

/**
 * Declares no draw method, unlike AChartEngine.
 */
public abstract class AbstractChart {
}
