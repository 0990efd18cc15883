package com.obderix.sdk;

import com.obderix.sdk.internal.CLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * This class is dedicated to handle all the printing tasks.
 */
public class PrintSession {
	
	/**
	 * Print a test card with default settings with optional features enabled accordingly. 
	 * You can specify base settings overriding default value using mod parameter.
	 *
	 * @param conn   	Current connection
	 * @param mod   	Optional features mask
     *
	 * @return True if the job succeed
	 */
	public static boolean printTestCard(AbstractConnection conn, int mod) {
        // Only a native result of exactly 0 counts as success here. This static path does not go
        // through ReturnCode.fromValue, so a positive result also yields false.
        boolean isOk = true;
        // The static form uses the connection's context directly. It neither reads nor updates any
        // session's last error.
        Pointer ctx = conn.getContext();

        int result;
    	result = CLibrary.INSTANCE.obderix_print_test_card(ctx, mod);
        if(result != 0) {
            isOk = false;
        }
        
        return isOk;
	}

	/**
	 * Print a test card with default settings
	 * 
	 * @param conn 		Current connection
	 * 
	 * @return True if the job succeed
	 */
	public static boolean printTestCard(AbstractConnection conn) {
		// A mask of 0 enables none of the optional features.
		return printTestCard(conn, 0);
	}
	
	/**
	 * Constructs a PrintSession instance. Some of the obderix_print_XXX functions
	 * can then be used to print.
	 * 
	 * @param conn: The connection for which to associate a job context
	 */
	public PrintSession(AbstractConnection conn) {
		// The fields are assigned before the null check, so the exception is the only sign of a
		// bad argument. This constructor starts _lastError at OK and does not initialise a job, so
		// call one of the init methods before setting images or printing.
		_connection = conn;
		_lastError = ReturnCode.OK;
		
		if (_connection == null) {
			throw new RuntimeException("connection argument mustn't be null.");
		}
	} 
	
	/**
	 * Constructs a PrintSession instance. Some of the obderix_print_XXX functions
	 * can then be used to print.
	 * This constructor specifies the ribbon that will be used for printing.
	 * 
	 * @param conn: The connection for which to associate a job context
	 * @param ribbon: The type of ribbon to use
	 */
	public PrintSession(AbstractConnection conn, RibbonType ribbon) {
		_connection = conn;
		_lastError = ReturnCode.OK;
		
		if (_connection == null)  {
			throw new RuntimeException("connection argument mustn't be null.");
		}
		
		// The boolean from init is discarded. Check getLastError() after construction to learn
		// whether the job was initialised.
		init(ribbon);
	} 
	
	/**
	 * Constructs a PrintSession instance. Some of the obderix_print_XXX functions
	 * can then be used to print.
	 * This constructor specifies the rewritable card type that will be used for printing.
	 * 
	 * @param conn: The connection for which to associate a job context
	 * @param rwCard: The type of rewritable card to use
	 */
	public PrintSession(AbstractConnection conn, RwCardType rwCard) {
		_connection = conn;
		_lastError = ReturnCode.OK;
		
		if (_connection == null) {
			throw new RuntimeException("connection argument mustn't be null.");
		}
		
		// As with the ribbon constructor, the init outcome is only visible through getLastError()
		// after construction.
		init(rwCard);
	} 
	
	/**
	 * Initialize a print job using the current machine settings. 
	 * This allows you to use the print jobs after loading the appropriated images.
	 * 
	 * @return True if the printJob was initialized.
	 */
	public boolean init() {
		Pointer ctx = _connection.getContext();
		
		// Every init variant and image setter follows this pattern. _lastError is reset to
		// EUNDEFINED first, so a missing context reports failure without any native call.
		// Otherwise the native code goes through ReturnCode.fromValue, where 0 and any positive
		// value mean OK. An unrecognised code leaves _lastError null, which also returns false.
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_init(ctx));
		
		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Initialize a print job using the specified ribbon. 
	 * This allows you to use the print jobs after loading the appropriated images.
	 * 
	 * @param ribbonCode: initialize the job with a specific ribbon.
	 * @return True if the printJob was initialized.
	 */
	public boolean init(RibbonType ribbonCode) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		// ribbonCode is dereferenced only when a context exists, so a null ribbon throws
		// NullPointerException only in that case.
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_init_with_ribbon(ctx, ribbonCode.getValue()));
			
		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Initialize a print job using the specified rewritable card type. 
	 * This allows you to use the print jobs after loading the appropriated images.
	 *  
	 * @param rwCardCode: initialize the job with a specific rewritable card type.
	 * @return True if the printJob was initialized.
	 */
	public boolean init(RwCardType rwCardCode) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_init_with_rw_card(ctx, rwCardCode.getValue()));
			
		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Initialize a print job using the current driver settings.
	 * This allows you to use the print jobs after loading the appropriated images.
	 * 
	 * @return True if the printJob was initialized. 
	 */
	public boolean initFromDriverSettings() {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_init_from_driver_settings(ctx));
		
		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Set a color image to print (via a file path) on the topside or backside of the card. 
	 *
	 * @param face CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
	 * @param path Path of the image file.
	 * @return True the setting was done well 
	 */
	public boolean setImage(CardFace face, String path) {
		Pointer ctx = _connection.getContext();
		 
		_lastError = ReturnCode.EUNDEFINED;
		// face is dereferenced only when a context exists, so a null face throws only then. The
		// path string is handed to the native layer as is.
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_imagep(ctx, face.getValue(), path));
            
		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Set a color image to print (via a byte array) on the topside or backside of the card. 
	 *
	 * @param face CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
	 * @param bytes Image as byte array.
	 * @return True the setting was done well 
	 */
	public boolean setImage(CardFace face, byte[] bytes) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		// The array length is passed explicitly, so the native side receives the size rather than
		// relying on a terminator. A null array throws NullPointerException here, but only when a
		// context exists.
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_imageb(ctx, face.getValue(), bytes, bytes.length));

		return (_lastError == ReturnCode.OK);
	}
	
    /**
     * Set a black image to print (via a file path) on the topside or backside of the card. 
     *
     * @param _path Path of the image file.
     * @param _overlays CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
     * @return True the setting was done well 
     */
    public boolean setBlack(CardFace _overlays, String _path) {
        Pointer ctx = _connection.getContext();
        
        _lastError = ReturnCode.EUNDEFINED;
        if (ctx != null)
        	_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_blackp(ctx, _overlays.getValue(), _path));
            
        return (_lastError == ReturnCode.OK);
    }
    
	
    /**
     * Set a black image to print (via a byte array) on the topside or backside of the card. 
     *
     * @param _bytes Byte array containing the image to print.
     * @param _overlays CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
     * @return True the setting was done well 
     */
    public boolean setBlack(CardFace _overlays, byte[] _bytes) {
        Pointer ctx = _connection.getContext();
        
        _lastError = ReturnCode.EUNDEFINED;
        if (ctx != null)
        	_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_blackb(ctx, _overlays.getValue(), _bytes, _bytes.length));
        
        return (_lastError == ReturnCode.OK);
    }

	
	/**
	 * Set an overlay over the topside or backside color image to print (via a file path). 
	 *
	 * @param face CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
	 * @param path Path of the image file.
	 * @return True the setting was done well 
	 */
	public boolean setOverlay(CardFace face, String path) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_overlayp(ctx, face.getValue(), path));
            
		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Set an overlay over the topside or backside color image to print (via a byte array). 
	 *
	 * @param face CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
	 * @param bytes Image as byte array.
	 * @return True the setting was done well 
	 */
	public boolean setOverlay(CardFace face, byte[] bytes) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_overlayb(ctx, face.getValue(), bytes, bytes.length));

		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Set a second overlay over the topside or backside color image to print (via a file path).
	 *
	 * @param face CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
	 * @param path Path of the image file.
	 * @return True the setting was done well 
	 */
	public boolean setSecondOverlay(CardFace face, String path) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_second_overlayp(ctx, face.getValue(), path));
            
		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Set a second overlay over the topside or backside color image to print (via a byte array).
	 * 
	 * @param face CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
	 * @param bytes Image as byte array.
	 * @return True the setting was done well 
	 */
	public boolean setSecondOverlay(CardFace face, byte[] bytes) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_second_overlayb(ctx, face.getValue(), bytes, bytes.length));

		return (_lastError == ReturnCode.OK);
	}
	
	/**
	 * Set an image (via a file path) defining the rewritable area(s) on the topside or backside of the card.
	 *
	 * @param face CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
     * @param _path Path to the image file.
     * @return True the setting was done well  
	 */
	public boolean setRwAreas(CardFace face, String _path) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_rw_areasp(ctx, face.getValue(), _path));
		
		return (_lastError == ReturnCode.OK);
	}
	/**
	 * Set an image (via a byte array) defining the rewritable area(s) on the topside or backside of the card.
	 *
	 * @param face CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
	 * @param bytes Image as byte array.
     * @return True the setting was done well  
	 */
	public boolean setRwAreas(CardFace face, byte[] bytes) {
		Pointer ctx = _connection.getContext();
		
		_lastError = ReturnCode.EUNDEFINED;
		if (ctx != null)
			_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_rw_areasb(ctx, face.getValue(), bytes, bytes.length));
		
		return (_lastError == ReturnCode.OK);
	}
	
    /**
     * Set a silver image to print (via a file path) on the topside or backside of the card. 
     *
     * @param path Path to the image file.
     * @param lookup CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
     * @return True the setting was done well  
     */
    public boolean setSilver(CardFace lookup, String path) {
        Pointer ctx = _connection.getContext();
        
        _lastError = ReturnCode.EUNDEFINED;
        if (ctx != null)
        	_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_silverp(ctx, lookup.getValue(), path));
        
        return (_lastError == ReturnCode.OK);
    }
    
    /**
     * Set a silver image to print (via a byte array) on the topside or backside of the card. 
     *
     * @param bytes Byte array containing the image to print.
     * @param lookup CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
     * @return True the setting was done well  
     */
    public boolean setSilver(CardFace lookup, byte[] bytes) {
        Pointer ctx = _connection.getContext();
        
        _lastError = ReturnCode.EUNDEFINED;
        if (ctx != null)
        	_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_silverb(ctx, lookup.getValue(), bytes, bytes.length));
        
        return (_lastError == ReturnCode.OK);
    }

    /**
     * Set an UV image to print (via a file path) on the topside or backside of the card. 
     *
     * @param path Path of the image file.
     * @param lookup CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
     * @return True the setting was done well 
     */
    public boolean setUv(CardFace lookup, String path) {
        Pointer ctx = _connection.getContext();
        
        _lastError = ReturnCode.EUNDEFINED;
        if (ctx != null)
        	_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_uvp(ctx, lookup.getValue(), path));
        
        return (_lastError == ReturnCode.OK);  
    }
    
    /**
     * Set an UV image to print (via a byte array) on the topside or backside of the card. 
     *
     * @param bytes Byte array containing the image to print.
     * @param lookup CardFace.TOP to set the image on the topside of the card and CardFace.BACK for the backside.
     * @return True the setting was done well 
     */
    public boolean setUv(CardFace lookup, byte[] bytes) {
        Pointer ctx = _connection.getContext();
        
        _lastError = ReturnCode.EUNDEFINED;
        if (ctx != null)
        	_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_print_set_uvb(ctx, lookup.getValue(), bytes, bytes.length));
        
        return (_lastError == ReturnCode.OK);       
    }
    
    /**
     * Get the count of options the job has.
     *
     * @return Number of options for this job
     */
    public Integer getForcedSettingCount() {
    	Pointer ctx = _connection.getContext();
        
        // There is no context check here, so a null context goes straight to the native call.
        // _lastError is set to OK whatever count comes back.
        int count = CLibrary.INSTANCE.obderix_print_get_forced_setting_count(ctx);

        _lastError = ReturnCode.OK;
        return count;
    }
    
    /**
     * Get the key of one of the job's options.
     *
     * @param index index of the key to get
     * @return Key of the job's option
     */
    public String getForcedSettingKey(int index) {
    	Pointer ctx = _connection.getContext();
        
        // index is forwarded without a range check. _lastError is OK whatever the native side
        // returns.
        String key = CLibrary.INSTANCE.obderix_print_get_forced_setting_key(ctx, index);

        _lastError = ReturnCode.OK;
        return key;
    }
    
    /**
     * Get the associated value of an option key for this job.
     *
     * @param _key key for which to get the value of
     * @return Value of the given option for this job
     */
    public String getForcedSetting(String _key) {
    	Pointer ctx = _connection.getContext();
    	// The out-pointer starts as a null native pointer. It is dereferenced only after a
    	// positive result, so a failed lookup never reads it.
    	PointerByReference _buffer = new PointerByReference(new Pointer(0));
        
        int result = CLibrary.INSTANCE.obderix_print_get_forced_setting(ctx, _key, _buffer);
        
        if (result > 0){
            _lastError = ReturnCode.OK; 
            // getString(0) reads a NUL-terminated string starting at the address the native call
            // wrote.
            return _buffer.getValue().getString(0); 
        }
        else{
            // A zero or negative result yields null with EUNDEFINED.
            _lastError = ReturnCode.EUNDEFINED; 
            return null;
        }
    }
    
    /**
     * Set an option for this job. Overrides default settings.
     * This allows you to customize a single print job that uses this PrintSession instance.
     *
     * @param _key   Key of the option to set
     * @param _value Value of the option to set
     * @return Always true
     */
    public boolean setForcedSetting(String _key, String _value) {
    	Pointer ctx = _connection.getContext();
        
    	_lastError = ReturnCode.OK;

        // The native result is discarded, so neither the return value nor _lastError shows whether
        // the setting was stored.
        CLibrary.INSTANCE.obderix_print_set_forced_setting(ctx, _key, _value);
        
        return true;
    }
    
    /**
     * Remove an option from the job.
     *
     * @param _key Key of the option to remove
     * @return True if the option was found and removed
     */
    public boolean removeForcedSetting(String _key) {
    	Pointer ctx = _connection.getContext();
        byte removed = 0;
        
        // Any positive byte counts as removed. _lastError is OK either way, so only the return
        // value tells a failed removal apart.
        removed = CLibrary.INSTANCE.obderix_print_remove_forced_setting(ctx, _key);

        _lastError = ReturnCode.OK;
        return (removed > 0);
    }
    
    /**
     * Export the job configuration to a file or a stream.
     *
     * @param destination Destination file/stream where the options will be written
     * @param sep : Character to use as separator between keys and values.
     * @return True if the configuration was exported
     */
    public boolean exportConfig(String destination, char sep) {
    	Pointer ctx = _connection.getContext();
        byte released = 0;
        
	    // A positive byte means exported. _lastError is set to OK even when the export reports
	    // failure.
	    released = CLibrary.INSTANCE.obderix_print_export_config(ctx, destination, sep);

        _lastError = ReturnCode.OK;
	   
        return (released > 0);
    }
    
    /**
     * Export the job configuration to a file or a stream, using '=' as separator.
     *
     * @param destination Destination file where the options will be written
     * @return True if the configuration was exported
     */
    public boolean exportConfig(String destination) {
        return exportConfig(destination, '=');
    }
    
    /**
     * Get the count of settings the session has.
     *
     * @return Number of settings for this session
     */
    public Integer getSettingCount() {
    	Pointer ctx = _connection.getContext();
        int count = 0;
        
        // As with forced settings, there is no context check, and _lastError is always OK.
        count = CLibrary.INSTANCE.obderix_print_get_setting_count(ctx);
       
        _lastError = ReturnCode.OK;
        return count;
    }
    
    /**
     * Get the keys of the session's settings.
     *
     * @param index index of the key to find
     * @return the SettingsKey id 
     * @see SettingsKey
     */
    public SettingsKey getSettingKey(int index) {
    	Pointer ctx = _connection.getContext();
    	
        // _lastError is set before the native call, so it is OK whatever index is given.
        _lastError = ReturnCode.OK;
    	
        return SettingsKey.fromValue(CLibrary.INSTANCE.obderix_print_get_setting_key(ctx, index));
    }
    
    /**
     * Test a settings key correctness (known or not by the API).
     *
     * @param _settingsKey the key to test
     * @return true if the key is recognised
     */
    public Boolean isSettingValid(SettingsKey _settingsKey) {
    	Pointer ctx = _connection.getContext();
    	byte isSettingValid = 0;

        // A positive byte means the key is known. _settingsKey is dereferenced without a null
        // check.
        isSettingValid = CLibrary.INSTANCE.obderix_print_is_setting_valid(ctx, _settingsKey.getValue());
        
        _lastError = ReturnCode.OK;
        return (isSettingValid > 0);
    }
    
    /**
     * Get the associated value of an settings key for this session.
     *
     * @param settingsKey key for which to get the value of
     * @return Value of the given setting for this session, or null if not found
     * @see SettingsKey
     */
    public String getSetting(SettingsKey settingsKey) {
    	Pointer ctx = _connection.getContext();
    	PointerByReference buffer = new PointerByReference(new Pointer(0));
        int result = 0;
    
        // As in getForcedSetting, the buffer is read only after a positive result.
        result = CLibrary.INSTANCE.obderix_print_get_setting(ctx, settingsKey.getValue(), buffer);
        
        if (result > 0) {
        	_lastError = ReturnCode.OK; 
            return buffer.getValue().getString(0); 
        } 
        else {
        	_lastError = ReturnCode.EUNDEFINED; 
        	return null;
        }
    }
    
    /**
     * Get the associated value number of an settings key for this session.
     *
     * @param settingsKey key for which to get the value of
     * @return Value of the given setting for this session, or null if not found
     * @see SettingsKey
     */
    public Integer getIntSetting(SettingsKey settingsKey) {
    	Pointer ctx = _connection.getContext();
    	IntByReference buffer = new IntByReference();
        int result = 0;
    
        // The Integer result is null on failure, so unboxing it into an int at the call site
        // throws NullPointerException.
        result = CLibrary.INSTANCE.obderix_print_get_int_setting(ctx, settingsKey.getValue(), buffer);

        if (result > 0) {
            _lastError = ReturnCode.OK; 
            return buffer.getValue();
        }
        else {
        	_lastError = ReturnCode.EUNDEFINED; 
        	return null;
        }
    }
    
    /**
     * Get the associated value boolean of an settings key for this session.
     *
     * @param settingsKey key for which to get the value of
     * @return Value of the given setting for this session, or null if not found
     * @see SettingsKey
     */
    public Boolean getBoolSetting(SettingsKey settingsKey) {
    	Pointer ctx = _connection.getContext();
    	ByteByReference buffer = new ByteByReference();
        int result = 0;
        
        result = CLibrary.INSTANCE.obderix_print_get_bool_setting(ctx, settingsKey.getValue(), buffer);

        if (result > 0) {
            _lastError = ReturnCode.OK; 
            // Any positive byte is true. The result is null on failure, so unboxing it into a
            // boolean at the call site throws NullPointerException.
            return (buffer.getValue() > 0);
        }
        else {
            _lastError = ReturnCode.EUNDEFINED; 
            return null;
        }
    }
    
    /**
     * Set an setting for this session.
     * This allows you to customize a single print job that uses this PrintSession instance.
     *
     * @param settingsKey   setting to set
     * @param _value setting value to set
     * @return true if successful
     * @see SettingsKey
     */
    public boolean setSetting(SettingsKey settingsKey, String _value) {
    	Pointer ctx = _connection.getContext();
    	// Unlike init, the setting methods need a strictly positive native result. A result of 0
    	// leaves _lastError at EUNDEFINED. A missing context also reports EUNDEFINED without a
    	// native call.
    	_lastError = ReturnCode.EUNDEFINED; 
        
	    if (ctx != null)
	    {
	        int result = 0;
	        
	        result = CLibrary.INSTANCE.obderix_print_set_setting(ctx, settingsKey.getValue(), _value);

	        if (result > 0) {
	        	_lastError = ReturnCode.OK; 
	        }	
	    }
	        
	    return (_lastError == ReturnCode.OK);
    }
    
    /**
     * Set an setting number for this session.
     * This allows you to customize a single print job that uses this PrintSession instance.
     * @param settingsKey   setting to set
     * @param _value setting value to set
     * @return true if successful
     * @see SettingsKey
     */
    public boolean setIntSetting(SettingsKey settingsKey, int _value) {
        Pointer ctx = _connection.getContext();
        _lastError = ReturnCode.EUNDEFINED; 
        
	    if (ctx != null)
	    {
	        int result = 0;
	        result = CLibrary.INSTANCE.obderix_print_set_int_setting(ctx, settingsKey.getValue(), _value);
	        if (result > 0) {
	        	_lastError = ReturnCode.OK; 
	        }	
	    }
	        
	    return (_lastError == ReturnCode.OK);
    }
    
    /**
     * Set an setting boolean for this session.
     * This allows you to customize a single print job that uses this PrintSession instance.
     *
     * @param settingsKey setting to set
     * @param _value setting value to set
     * @return true if successful
     * @see SettingsKey
     */
    public boolean setBoolSetting(SettingsKey settingsKey, boolean _value) {
        Pointer ctx = _connection.getContext();
        _lastError = ReturnCode.EUNDEFINED; 
        
	    if (ctx != null) {
	        int result = 0;
	        
	        // The boolean travels as a byte: 1 for true, 0 for false.
	        result = CLibrary.INSTANCE.obderix_print_set_bool_setting(ctx, settingsKey.getValue(), (byte)(_value ? 1 : 0));
	        
	        if (result > 0) {
	            _lastError = ReturnCode.OK; 
	        }
	    }
	        
	    return (_lastError == ReturnCode.OK);
    }
    
    /**
     * Remove an setting from the session.
     *
     * @param settingsKey Key of the setting to remove
     * @return True if the setting was found and removed
     * @see SettingsKey
     */
    public boolean removeSetting(SettingsKey settingsKey) {
        Pointer ctx = _connection.getContext();
        _lastError = ReturnCode.EUNDEFINED; 
        
	    if (ctx != null)
	    {
	        int result = 0;
	       
	        result = CLibrary.INSTANCE.obderix_print_remove_setting(ctx, settingsKey.getValue());

	        // Only a positive result counts as removed. Anything else leaves EUNDEFINED and
	        // returns false.
	        if (result > 0) {
	            _lastError = ReturnCode.OK; 
	        }
	    }
	        
	    return (_lastError == ReturnCode.OK);
    }
    
	/**
     * Don't forget to set this before calling print().
     * @param eject True to eject the card after printing
     * @return True if success 
     */
    public boolean setAutoEject(boolean eject)
    {
	    Pointer ctx = _connection.getContext();
    	_lastError = ReturnCode.EUNDEFINED; 
	   
	    if (ctx != null)
	    {
	        int result = 0;
	        
	        // eject is sent as a byte, 1 or 0. Success again needs a strictly positive result.
	        result = CLibrary.INSTANCE.obderix_print_set_auto_eject(ctx, (byte) (eject ? 1 : 0));

	        if (result > 0) {
	            _lastError = ReturnCode.OK;   
	        }
	    }
    
	    return (_lastError == ReturnCode.OK);        
    }
    
	/**
     * Get the value of the AutoEject property of the print session. 
     * @return True if the autoEject is set to true
     */
    public boolean getAutoEject() {
    	Pointer ctx = _connection.getContext();
        byte value = 0;
        _lastError = ReturnCode.EUNDEFINED; 
        
        // With no context this returns true while _lastError stays EUNDEFINED. A caller needs
        // getLastError() to tell a real true from that fallback.
        if (ctx != null) {
            // Any positive byte reads as enabled.
            value = CLibrary.INSTANCE.obderix_print_get_auto_eject(ctx);
            _lastError = ReturnCode.OK; 
            return value > 0;
        }
        
        // Default value when no context is available
        return true;
    }
    
    /**
     * This will send the job to the printer, using the default timeout.
     * This call will return when the job finished.
     *
     * @return Return code for the method call.<br>See ReturnCode for a list of possible return codes and their meanings.
     */
	public ReturnCode print() {
        // 5 * 60 * 1000 = 300000, five minutes expressed in milliseconds.
        return print(5 * 60 * 1000);
    }
	
   /**
    * This will send the job to the printer.
    * @param timeout Timeout of the print job
    * @return Return code for the method call.<br>See ReturnCode for a list of possible return codes and their meanings.
    */
   public ReturnCode print(int timeout) {
       Pointer ctx = _connection.getContext();
              
       int result = 0;

       // There is no context check here. The result goes through fromValue, so any positive value
       // returns OK. An unrecognised code makes both _lastError and the return value null.
       result = CLibrary.INSTANCE.obderix_print_exect(ctx, timeout);
       
       _lastError = ReturnCode.fromValue(result);

       return _lastError;
   }
   
   /**
    * This will store the job to the specified path.
    *
    * @param path   Path of the file
    * @return Return code for the method call.<br>See ReturnCode for a list of possible return codes and their meanings.
    */
   public ReturnCode printToFile(String path) {
       Pointer ctx = _connection.getContext();
       _lastError = ReturnCode.EUNDEFINED;

       // A missing context returns EUNDEFINED without calling the native layer.
       if (ctx != null) {

           int result = 0;

           result = CLibrary.INSTANCE.obderix_print_to_file(ctx, path);

           _lastError = ReturnCode.fromValue(result);
       }

       return _lastError;
   }
   
    /**
     * Clear any mechanical error.
	 * @deprecated
     *
     * @return True if the mechanical errors were cleared up well. 
     */
    @Deprecated
    public boolean clearMechanicalErrors() {
        Pointer ctx = _connection.getContext();
        _lastError = ReturnCode.EUNDEFINED; 
        
	    if (ctx != null) {
            _lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_clear_mechanical_errors(ctx));
		}
		
	    return _lastError == ReturnCode.OK;
    }
    
    /**
     * Set the path of the print log file.
     *
     * @param input   Path of the log file, or null to disable the print log
     * @return True on success
     */
    public boolean setPrintLogPath(String input) {
        Pointer ctx = _connection.getContext();
        _lastError = ReturnCode.EUNDEFINED; 
        
		if (ctx != null)
		{
            // A null path is sent with flag 0 and any other path with flag 1. The native result is
            // ignored, so true only means a context existed.
            CLibrary.INSTANCE.obderix_print_set_prnlog(ctx, (byte) (input == null ? 0 : 1), input);
		    _lastError = ReturnCode.OK; 
		}
		
		return _lastError == ReturnCode.OK;
    }
    
    /**
     * Holds the last status returned when a method of the print session has been called. Always check this field after printing.
     */
    public ReturnCode getLastError() { return _lastError; }
    /**
     * A value set here lasts only until the next instance method runs, since each of them assigns
     * _lastError.
     */
    public void       setLastError(ReturnCode returnCode) { _lastError = returnCode; }
    
	/**
	 * @deprecated use getForcedSettingCount() 
	 */
	@Deprecated
	public Integer getOptionCount() { return getForcedSettingCount(); }
	
	/**
	 * @deprecated use getForcedSettingKey(int index) 
	 */
	@Deprecated
	public String getOptionKey(int index) { return getForcedSettingKey(index); }
	
	/**
	 * @deprecated use getForcedSetting(String key) 
	 */
	@Deprecated
	public String getOption(String key) { return getForcedSetting(key); }
	
	/**
	 * @deprecated use setForcedSetting(String key, String value) 
	 */
	@Deprecated
	public boolean setOption(String key, String value) { return setForcedSetting(key, value); }
	
	/**
	 * @deprecated use removeForcedSetting(String key) 
	 */
	@Deprecated
	public boolean removeOption(String key) { return removeForcedSetting(key); }
	
	/**
	 * @deprecated use exportConfig(String destination, char sep) 
	 */
	@Deprecated
	public boolean exportOptions(String destination, char sep) { return exportConfig(destination, sep); }
	
	
    /**
     * Printer Connection used for Print Job context.
     */
	protected AbstractConnection _connection;
	
	/**
	 * Starts at OK and holds the outcome of the latest instance call only. It can be null after an
	 * unrecognised native code.
	 */
	protected ReturnCode _lastError;
}
