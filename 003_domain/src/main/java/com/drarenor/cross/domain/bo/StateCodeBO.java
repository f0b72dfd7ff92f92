/*
 * Holds a state code with three text fields, chs, cht and eng, filled either at once by the
 * four-argument constructor or one by one through the setters.
 */
package com.drarenor.cross.domain.bo;

public class StateCodeBO {
    private String code;
    private String chs;
    private String cht;
    private String eng;

    public String getCode() {
        return code;
    }

    public String getChs() {
        return chs;
    }

    public String getCht() {
        return cht;
    }

    public String getEng() {
        return eng;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setChs(final String chs) {
        this.chs = chs;
    }

    public void setCht(final String cht) {
        this.cht = cht;
    }

    public void setEng(final String eng) {
        this.eng = eng;
    }

    public StateCodeBO(){

    }

    /**
     * Assigns the arguments in the order code, chs, cht, eng; swapping two of these strings at a
     * call site still compiles.
     */
    public StateCodeBO(final String code, final String chs, final String cht, final String eng) {
        this.code = code;
        this.chs = chs;
        this.cht = cht;
        this.eng = eng;
    }
}
