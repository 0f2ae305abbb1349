/*
 * Serializable holder for the cycle setup answers, passed between the setup screens as the
 * "CycleInput" extra.
 */
package com.norriza.lydiacaresgh.screens.cycle;

import java.io.Serializable;
import java.util.Date;

public class CycleInput implements Serializable{
    public String lastPeriodStartDate;
    public String lastPeriodStartSqlDate;
    public String averagePeriod;
    public String daysBetweenPeriod;
    public Date realDate;
}
