/*
 * Holds a single verify_code_id long that defaults to 0, with a setter, a getter and a toString
 * that prints it; it is not Serializable.
 */
package com.dorderel.strive.http.resp.data;

public class VerifyCode {

    private long verify_code_id;

    public long getVerify_code_id() {
        return verify_code_id;
    }

    public void setVerify_code_id(long verify_code_id) {
        this.verify_code_id = verify_code_id;
    }

    @Override
    public String toString() {
        return "VerifyCode [verify_code_id=" + verify_code_id + "]";
    }
}
