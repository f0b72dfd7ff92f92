/*
 * Holds a state code and three lists of solution strings, solutionZhCN, solutionZhTW and
 * solutionEN; the lists start empty, so callers can append to them through the getters.
 */
package com.drarenor.cross.domain.bo.entity;

import java.util.ArrayList;
import java.util.List;

public class StateCodeSolutionEntity {
    String stateCode;
    List<String> solutionZhCN;
    List<String> solutionZhTW;
    List<String> solutionEN;

    /**
     * stateCode stays null here; only the three lists are created.
     */
    public StateCodeSolutionEntity() {
        this.solutionZhCN = new ArrayList<>();
        this.solutionZhTW = new ArrayList<>();
        this.solutionEN = new ArrayList<>();
    }

    public String getStateCode() {
        return stateCode;
    }

    public List<String> getSolutionZhCN() {
        return solutionZhCN;
    }

    public List<String> getSolutionZhTW() {
        return solutionZhTW;
    }

    public List<String> getSolutionEN() {
        return solutionEN;
    }

    public void setStateCode(final String stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Each list setter replaces the reference rather than copying entries, so passing null makes
     * the matching getter return null.
     */
    public void setSolutionZhCN(final List<String> solutionZhCN) {
        this.solutionZhCN = solutionZhCN;
    }

    public void setSolutionZhTW(final List<String> solutionZhTW) {
        this.solutionZhTW = solutionZhTW;
    }

    public void setSolutionEN(final List<String> solutionEN) {
        this.solutionEN = solutionEN;
    }
}
