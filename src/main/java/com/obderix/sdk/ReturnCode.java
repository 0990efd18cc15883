package com.obderix.sdk;

/**
 * This class lists all return codes the SDK can return. 
 */
public enum ReturnCode {
    /**
     * Everything is fine.
     */
    OK(0),

    /**
     * Undefined error.
     */
    EUNDEFINED(-1),
    
    /**
     * Internal error.
     */
    EINTERNAL(-2),
    
    /**
     * The operation was cancelled.
     */
    ECANCELLED(-3),
    
    /**
     * The feature is disabled.
     */
    EDISABLED(-4),
    
    /**
     * The operation is not supported.
     */
    EUNSUPPORTED(-5),
    
    /**
     * The value for a parameter is invalid.
     */
    EPARAMS(-6),
    
    /**
     * The operation timed out.
     */
    ETIMEOUT(-7),
    
    /**
     * Session timed out.
     */
    SESSION_ETIMEOUT(-10),

    /**
     * Session is busy.
     */
    SESSION_EBUSY(-11),

    /**
     * Session is disabled.
     */
    SESSION_DISABLED(-12),

    /**
     * Session failed.
     */
    SESSION_FAILED(-13),

    /**
     * Session is already enabled.
     */
    SESSION_ENABLED(-14),
    
    /**
     * Invalid print data.
     */
    PRINT_EDATA(-20),
    
    /**
     * Printing needs an action.
     */
    PRINT_NEEDACTION(-21),
    
    /**
     * A mechanical error occured in the printer.
     */
    PRINT_EMECHANICAL(-22),
    
    /**
     * Waiting for card insertion.
     */
    PRINT_WAITCARDINSERT(-23),
    
    /**
     * Waiting for card ejection.
     */
    PRINT_WAITCARDEJECT(-24),
    
    /**
     * Inserted ribbon is unknown.
     */
    PRINT_EUNKNOWNRIBBON(-25),
    
    /**
     * There is no card image to print.
     */
    PRINT_ENOIMAGE(-26),
    
    /**
     * Card print settings are not valid.
     */
    PRINT_WSETTING(-27),
    
    /**
     * Print job error.
     */
    PRINT_EJOB(-28),

    /**
     * Print session error.
     */
    PRINT_ESESSION(-29),
    
    /**
     * The laminator could not be reached.
     */
    LAM_ENOCOM(-40),
    
    /**
     * Laminator device error.
     */
    LAM_EDEVICE(-41),
    
    /**
     * Laminator error.
     */
    LAM_ERROR(-42),
    
    /**
     * Invalid laminator value.
     */
    LAM_EVALUE(-43),
    
    /**
     * Magnetic encoder error.
     */
    MAG_ERROR(-50),
    
    /**
     * Invalid magnetic encoding data.
     */
    MAG_EDATA(-51),
    
    /**
     * The magnetic encoder read nothing.
     */
    MAG_EBLANK(-52),
    
    /**
     * Cannot communicate with the printer.
     */
    PRINTER_ENOCOM(-60),
    
    /**
     * Invalid printer reply.
     */
    PRINTER_EREPLY(-61),
    
    /**
     * Other printer error.
     */
    PRINTER_EOTHER(-62),
    
    /**
     * Printer is busy.
     */
    PRINTER_EBUSY(-63),
    
    /**
     * Printer status is not available.
     */
    PRINTER_NOSTATUS(-64),
    
    /**
     * Printer model is not supported.
     */
    PRINTER_EMODEL(-65),
    
    /**
     * Printer network error.
     */
    PRINTER_NETWORK_ERROR(-80),
    
    /**
     * Printer network certificate error.
     */
    PRINTER_NETWORK_ECERT(-81),
    
    /**
     * Card error.
     */
    CARD_ERROR(-200),
    
    /**
     * Card could not be inserted.
     */
    CARD_EINSERTION(-201),
    
    /**
     * The smart encoder encountered an error.
     */
    SMART_ERROR(-300),
    
    /**
     * The smart encoder could not be reached.
     */
    SMART_ENOCOM(-301),
    
    /**
     * No card in the smart encoder.
     */
    SMART_ENOCARD(-302),
    
    /**
     * The smart encoder is busy.
     */
    SMART_EBUSY(-303),
    
    /**
     * A system error occurred.
     */
    SYSTEM_ERROR(-500),
    
    /**
     * The system is busy.
     */
    SYSTEM_EBUSY(-501),
    
    /**
     * File error.
     */
    SYSTEM_EFILE(-502),
    
    /**
     * Network error.
     */
    SYSTEM_ENETWORK(-503),
    
    /**
     * A user error occured.
     */
    USER_ERROR(-600),
    
    /**
     * The user could not be identified.
     */
    USER_EUNIDENTIFIED(-601),
    
    /**
     * The user is not authorized.
     */
    USER_EUNAUTHORIZED(-602),
    
    /**
     * The user operation timed out.
     */
    USER_ETIMEOUT(-603),
    
    /**
     * Invalid user.
     */
    USER_EINVALID(-604),
    
    /**
     * Sandbox error.
     */
    SANDBOX_ERROR(-700),
    
    /**
     * The sandbox is busy.
     */
    SANDBOX_EBUSY(-701),
    
    /**
     * Cannot communicate with the service.
     */
    SVC_ENOCOM(-10000),
    
    /**
     * Invalid service reply.
     */
    SVC_EREPLY(-10001),
    
    /**
     * Service error.
     */
    SVC_ERROR(-10002),
    
    /**
     * Invalid service data.
     */
    SVC_EDATA(-10003),
    
    /**
     * No service event.
     */
    SVC_NO_EVENT(-10004),
    
    /**
     * Service event error.
     */
    SVC_EEVENT(-10005),
    
    /**
     * Service action error.
     */
    SVC_EACTION(-10006),
    
    /**
     * The HTTP reply was not OK.
     */
    HTTP_REPLY_NOT_OK(-20000),
    
    /**
     * HTTP request error.
     */
    HTTP_EREQUEST_ERROR(-20001),
    
    /**
     * Invalid HTTP reply format.
     */
    HTTP_EREPLY_FORMAT(-20002),
    
    /**
     * HTTP error.
     */
    HTTP_ERROR(-20500);
    
    /**
     * Values are sparse and grouped in blocks: general errors from -1, session from -10, print
     * from -20, and so on. Because of the gaps, ordinal() cannot stand in for getValue().
     */
    ReturnCode(int value) {
    	_value = value;
    }
    
    /**
     * Get the corresponding ReturnCode for a given value. Positive values map to OK.
     * @param value value to convert to ReturnCode
     * @return ReturnCode corresponding to the given value, or null if unknown
     */
    public static ReturnCode fromValue(int value) {
    	// Any positive value maps to OK, so 1 and 300 both read as success. Only 0 reaches OK
    	// through the loop below.
    	if(value > 0)
    		return OK;
    	
    	// Linear scan over a few dozen constants. values() returns a new array on every call, so
    	// each lookup allocates.
    	for (ReturnCode returnCode: ReturnCode.values()) {
    		if(returnCode.getValue() == value)
    			return returnCode;
    	}
    	
    	// Unknown negative codes, such as -8 or -15, give null rather than an exception. Callers
    	// comparing with == get false, but a switch on the result throws NullPointerException.
    	return null;
    }
    
    /**
     * Returns the corresponding integer value
     * @return integer value
     */
    public int getValue() {
    	return _value;
    }
    
    private final int _value;
}
