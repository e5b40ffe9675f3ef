/*
 * Unchecked exception raised when a keyword fails, carrying a description, the underlying cause
 * and an error type. Constructors that take a description log it at once through the shared
 * logger, while the cause-only and no-argument constructors log nothing. The type starts as NONE
 * and becomes ELE_NOT_FIND whenever getErrorType finds an ElementNotFoundException as the cause.
 */
package org.tn.qa.automation.execute.result;

import org.tn.qa.automation.exception.ElementNotFoundException;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Level;
import org.tn.qa.automation.log.Logger;

public class KeywordFailure extends RuntimeException {

    public enum ERROR_TYPE {
        ELE_NOT_FIND, NULL_PORNT, TIME_OUT, CONNECT_ERROR, CLASS_NOT_FIND, NONE;
    }

    private static final long serialVersionUID = 1L;

    private String msFailureDesc = "";

    private Throwable moDetailError;

    private ERROR_TYPE moFailureType = ERROR_TYPE.NONE;
    
    /**
     * Field initializers run after the super call and before each constructor body, so the logger
     * is ready when the bodies log.
     */
    private ILogger moLogger = Logger.getLogger();

    public KeywordFailure() {
        moFailureType = ERROR_TYPE.NONE;
    }

    public KeywordFailure(String psFailureDesc) {
        super(psFailureDesc);
        msFailureDesc = psFailureDesc;
        // No cause is set here, so this always yields NONE.
        moFailureType = getErrorType();
        moLogger.error(psFailureDesc);
    }

    public KeywordFailure(String psFailureDesc, Throwable poDetailError,
            Level poErrorLevel) {
        super(psFailureDesc, poDetailError);
        msFailureDesc = psFailureDesc;
        moDetailError = poDetailError;
        moFailureType = getErrorType();
        // Only ERROR and WARN are logged; any other level logs nothing, and a null level throws
        // NullPointerException.
        if (poErrorLevel.equals(Level.ERROR)) {
            moLogger.error(psFailureDesc, poDetailError);
        } else {
            if (poErrorLevel.equals(Level.WARN)) {
                moLogger.warn(psFailureDesc, poDetailError);
            }
        }
    }

    public KeywordFailure(Throwable poDetailError) {
        super(poDetailError);
        moDetailError = poDetailError;
    }

    public void setFailureDesc(String psFailureDesc) {
        msFailureDesc = psFailureDesc;
    }

    public void setDetailError(Throwable poDetailError) {
        moDetailError = poDetailError;
    }

    public Throwable getDetailError() {
        return moDetailError;
    }

    public String getFailureDesc() {
        return msFailureDesc;
    }

    /**
     * Writes ELE_NOT_FIND back into the field on each call with such a cause, so a type set
     * through setErrorType is replaced by the next call.
     */
    public ERROR_TYPE getErrorType() {
        if (moDetailError instanceof ElementNotFoundException) {
            moFailureType = ERROR_TYPE.ELE_NOT_FIND;
        }
        return moFailureType;
    }

    public void setErrorType(ERROR_TYPE poErrorType) {
        moFailureType = poErrorType;
    }

    public void printError(String psDetailError) {
        moLogger.error(psDetailError);
    }

    public void printWarn(String psDetailWarning) {
        moLogger.warn(psDetailWarning);
    }

}
