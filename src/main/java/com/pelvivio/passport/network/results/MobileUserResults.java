/*
 * Jackson target for the user lookup reply. success, results and errorString map to the bean
 * properties, and results.mobileUser is read into a MobileUser through the nested Results class.
 * Unknown fields are skipped at both levels.
 */
package com.pelvivio.passport.network.results;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvivio.passport.data.MobileUser;

/**
 * Reply of the logged-in user lookup: {"success":true,"results":{"mobileUser":{...}},"errorString":null}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileUserResults {
    /**
     * This is false when the reply omits success, and results is then null as well, so check both
     * before reading the user.
     */
    private boolean success;
    private Results results;
    private String errorString;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Results {
        private MobileUser mobileUser;

        public MobileUser getMobileUser() {
            return mobileUser;
        }

        public void setMobileUser(MobileUser mobileUser) {
            this.mobileUser = mobileUser;
        }
    }
}
