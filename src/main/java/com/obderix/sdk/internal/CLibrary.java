/*
 * Declares the Java view of the native printer library. Each method is a direct JNA binding, and
 * comments group them into session, communication, status, settings, magnetic stripe, printing,
 * scanning, Avansia, discovery, firmware, laminator, Kineclipse and log calls. Most calls take the
 * session handle from obderix_open or obderix_open_with_mode as their first argument. Results come
 * back through return values, through structures such as CStatus and CMagTracks, or through
 * IntByReference, ByteByReference and PointerByReference holders. Several calls come in pairs
 * where the second name adds a trailing t and one final timeout argument, such as obderix_mag_read
 * and obderix_mag_readt.
 */
package com.obderix.sdk.internal;

import com.obderix.sdk.avansia.CSystemInfo;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * JNA mapping.
 */
public interface CLibrary extends Library {
  
  /**
   * Loads the native "obderix" library when this interface is first initialised. If loading fails,
   * every call here fails with it. JNA binds each method to the C export of the same name, so
   * renaming a method breaks its binding.
   */
  CLibrary INSTANCE = Native.load("obderix", CLibrary.class);
  // Session
  Pointer obderix_open(String name);
  /**
   * Returns the opaque handle that every call taking p expects; obderix_close ends that session.
   */
  Pointer obderix_open_with_mode(String name, int mode);
  int obderix_reserve(Pointer p, int mode, int flags);
  int obderix_release(Pointer p);
  void obderix_close(Pointer p);
  // Communication
  int obderix_insert(Pointer p);
  int obderix_eject(Pointer p);
  int obderix_reject(Pointer p);
  int obderix_set_card_pos(Pointer p, int pos);
  int obderix_card_flip(Pointer p);
  /**
   * JNA copies command into native memory for the call and copies response back afterwards. Each
   * length argument must not exceed its array's size, because the native side sees only a pointer
   * and the count given here.
   */
  int obderix_commandt(Pointer p, byte[] command, int command_length, byte[] response, int response_length, int timeout);
  /**
   * status is an out value; read it with getValue() after the call.
   */
  int obderix_reset(Pointer p, int flags, ByteByReference status);
  int obderix_readt(Pointer p, byte[] data, int length, int timeout);
  int obderix_writet(Pointer p, byte[] data, int length, int timeout);
  // Status
  int obderix_get_state(Pointer p, IntByReference state, IntByReference sub_state);
  int obderix_status_enable(Pointer p);
  /**
   * For a Structure argument, JNA passes a pointer to its native copy. It writes the Java fields
   * there before the call and reads them back afterwards, so status shows the native side's
   * changes once the call returns.
   */
  int obderix_status_send_request(Pointer p, CStatus status);
  int obderix_status(Pointer p, CStatus status);
  int obderix_get_info(Pointer p, CPPrinterInfo info);
  /**
   * Needs no handle, only the model number, and returns a Java String copied from the native C
   * string.
   */
  String obderix_get_model_name(int model);
  int obderix_get_ribbon(Pointer p, CRibbonInfo info);
  int obderix_get_retransfer_film(Pointer p, CRibbonInfo info);
  int obderix_get_cleaning(Pointer p, CCleaningInfo info);
  /**
   * length tells the native side how many bytes out can hold, so it must not exceed out.length.
   */
  int obderix_status_to_string(CStatus status, byte[] out, int length);
  /**
   * Returns the native one-byte result as a Java byte. The seven variants below take the same
   * CStatus and flag arguments and no handle.
   */
  byte obderix_status_is_on(CStatus status, int flag);
  byte obderix_status_is_on_err(CStatus status, int flag);
  byte obderix_status_is_on_war(CStatus status, int flag);
  byte obderix_status_is_on_inf(CStatus status, int flag);
  byte obderix_status_is_on_cfg(CStatus status, int flag);
  byte obderix_status_is_on_ex1(CStatus status, int flag);
  byte obderix_status_is_on_ex2(CStatus status, int flag);
  byte obderix_status_is_on_ex3(CStatus status, int flag);
  // Extra
  int obderix_get_time_to_auto_shutdown(Pointer p);
  int obderix_set_time_to_auto_shutdown(Pointer p, int minutes);
  int obderix_get_time_to_standby(Pointer p);
  int obderix_set_time_to_standby(Pointer p, int minutes);
  int obderix_shutdown(Pointer p);
  int obderix_clear_mechanical_errors(Pointer p);
  /**
   * The mode comes back through the IntByReference rather than through the return value.
   */
  int obderix_get_open_mode(Pointer p, IntByReference mode);
  String obderix_version();
  void obderix_set_session_management(Pointer p, byte status);
  byte obderix_get_session_management(Pointer p);
  /**
   * Each setting in this run up to the bezel delay has a getter that fills an IntByReference and a
   * setter that takes a plain int.
   */
  int obderix_get_error_management(Pointer p, IntByReference value);
  int obderix_set_error_management(Pointer p, int value);
  int obderix_get_feeder(Pointer p, IntByReference value);
  int obderix_set_feeder(Pointer p, int value);
  int obderix_get_error_tray(Pointer p, IntByReference value);
  int obderix_set_error_tray(Pointer p, int value);
  int obderix_get_output_tray(Pointer p, IntByReference value);
  int obderix_set_output_tray(Pointer p, int value);
  int obderix_get_input_tray(Pointer p, IntByReference value);
  int obderix_set_input_tray(Pointer p, int value);
  int obderix_bezel_get_behavior(Pointer p, IntByReference value);
  int obderix_bezel_set_behavior(Pointer p, int behavior);
  int obderix_bezel_get_offset(Pointer p, IntByReference value);
  int obderix_bezel_set_offset(Pointer p, int value);
  int obderix_bezel_get_delay(Pointer p, IntByReference value);
  int obderix_bezel_set_delay(Pointer p, int value);
  /**
   * Unlike the getters above, this one returns its value directly as the int result and takes no
   * holder.
   */
  int obderix_unlock_get_time(Pointer p);
  int obderix_unlock_set_time(Pointer p, int seconds);
  int obderix_lock(Pointer p);
  int obderix_unlock(Pointer p);
  int obderix_lock_enable(Pointer p);
  int obderix_lock_disable(Pointer p);
  int obderix_lock_is_enabled(Pointer p, ByteByReference enabled);
  // Magnetic stripe
  int obderix_mag_read(Pointer p, CMagTracks tracks);
  int obderix_mag_readt(Pointer p, CMagTracks tracks, int timeout);
  /**
   * The three track selectors are passed by value beside the structure. CMagTracks carries track
   * data and per-track results both ways, because JNA writes it before the call and reads it
   * after.
   */
  int obderix_mag_read_tracks(Pointer p, CMagTracks tracks, byte track1, byte track2, byte track3);
  int obderix_mag_read_trackst(Pointer p, CMagTracks tracks, byte track1, byte track2, byte track3, int timeout);
  int obderix_mag_write(Pointer p, CMagTracks tracks);
  int obderix_mag_writet(Pointer p, CMagTracks tracks, int timeout);
  void obderix_mag_init(CMagTracks tracks);
  /**
   * data is copied to native memory for the call, but its length is not passed, so the native side
   * has to find the end by itself.
   */
  void obderix_mag_set_track(CMagTracks tracks, int track, int format, byte[] data);
  // Printing
  int obderix_print_init_from_driver_settings(Pointer p);
  int obderix_print_init(Pointer p);
  int obderix_print_init_with_rw_card(Pointer p, int tracks);
  int obderix_print_init_with_ribbon(Pointer p, int panels);
  int obderix_print_test_card(Pointer p, int panels);
  int obderix_print_get_prn_size(Pointer p);
  /**
   * length must not exceed data.length, because JNA allocates native memory only for the array's
   * actual size.
   */
  int obderix_print_to_buffer(Pointer p, byte[] data, int length);
  int obderix_print_to_file(Pointer p, String filePath);
  int obderix_print_exect(Pointer p, int timeout);
  /**
   * Each layer setter comes in a b form, taking a byte array and its length, and a p form, taking
   * a file path string. Both forms name one side.
   */
  int obderix_print_set_imageb(Pointer p, int side, byte[] data, int length);
  int obderix_print_set_imagep(Pointer p, int side, String filePath);
  int obderix_print_set_silverb(Pointer p, int side, byte[] data, int length);
  int obderix_print_set_silverp(Pointer p, int side, String filePath);
  int obderix_print_set_overlayb(Pointer p, int side, byte[] data, int length);
  int obderix_print_set_overlayp(Pointer p, int side, String filePath);
  int obderix_print_set_second_overlayb(Pointer p, int side, byte[] data, int length);
  int obderix_print_set_second_overlayp(Pointer p, int side, String filePath);
  int obderix_print_set_uvb(Pointer p, int side, byte[] data, int length);
  int obderix_print_set_uvp(Pointer p, int side, String filePath);
  int obderix_print_set_blackb(Pointer p, int side, byte[] data, int length);
  int obderix_print_set_blackp(Pointer p, int side, String filePath);
  int obderix_print_set_rw_areasb(Pointer p, int side, byte[] data, int length);
  int obderix_print_set_rw_areasp(Pointer p, int side, String filePath);
  byte obderix_print_set_auto_eject(Pointer p, byte value);
  byte obderix_print_get_auto_eject(Pointer p);
  byte obderix_print_set_bool_setting(Pointer p, int setting, byte value);
  byte obderix_print_set_int_setting(Pointer p, int setting, int value);
  byte obderix_print_set_setting(Pointer p, int setting, String value);
  byte obderix_print_remove_setting(Pointer p, int setting);
  void obderix_print_set_forced_setting(Pointer p, String setting, String value);
  byte obderix_print_remove_forced_setting(Pointer p, String setting);
  byte obderix_print_get_bool_setting(Pointer p, int setting, ByteByReference result);
  byte obderix_print_get_int_setting(Pointer p, int setting, IntByReference result);
  byte obderix_print_get_setting(Pointer p, int setting, PointerByReference result);
  int obderix_print_get_setting_count(Pointer p);
  /**
   * Setting keys come back here as ints. Forced-setting keys come back as Strings from
   * obderix_print_get_forced_setting_key, matching the String keys used to set and remove forced
   * settings.
   */
  int obderix_print_get_setting_key(Pointer p, int i);
  byte obderix_print_get_forced_setting(Pointer p, String key, PointerByReference value);
  int obderix_print_get_forced_setting_count(Pointer p);
  String obderix_print_get_forced_setting_key(Pointer p, int i);
  void obderix_print_set_prnlog(Pointer p, byte enabled, String value);
  byte obderix_print_is_setting_valid(Pointer p, int setting);
  /**
   * JNA passes a Java char as a native wchar_t, so the separator goes out as a wide character.
   */
  byte obderix_print_export_config(Pointer p, String path, char jdbc_separator);
  // Scanning
  int obderix_scan_init(Pointer p);
  int obderix_scan_get_option(Pointer p, int option, IntByReference value);
  int obderix_scan_set_option(Pointer p, int option, int value);
  /**
   * sizePtr is passed by reference, so the native side can read and change the size. stream must
   * be large enough for what it writes.
   */
  int obderix_scan_get_image(Pointer p, int side, byte[] stream, IntByReference sizePtr);
  int obderix_scan_command(Pointer p, byte[] command, int command_length, byte[] response, int response_length);
  int obderix_scan_acquire(Pointer p);
  int obderix_scan_save_image(Pointer p, int side, String path);
  int obderix_scan_firmware_update(Pointer p, String path);
  int obderix_scan_set_library_path(String value);
  String obderix_scan_get_library_path();
  // Avansia
  int avansia_status(Pointer p, com.obderix.sdk.avansia.CStatus status);
  int avansia_get_printer_system_info(Pointer p, CSystemInfo sys_info);
  int avansia_wait_for_printing_done(Pointer p);
  int avansia_set_card_side(Pointer p, int side);
  int avansia_print_status(Pointer p);
  int avansia_move_card_ic_encoder(Pointer p, int encoder_or_ic);
  int avansia_notify_ic_encoder(Pointer p, byte status);
  int avansia_hw_reset(Pointer p, int mode, byte[] data);
  int avansia_press_set_button(Pointer p);
  // Discovery
  int obderix_get_devices(PointerByReference out, Object... extra);
  void obderix_free_devices(Pointer device);
  /**
   * JNA frees a callback's native stub once the Java callback object is garbage collected, so
   * callback must stay strongly referenced for as long as discovery may call it.
   */
  int obderix_discovery_start(CDiscoveryCallback callback, Pointer user_data);
  void obderix_discovery_stop();
  /**
   * data is a caller-owned buffer whose size goes in keyLength. obderix_service_set_printer_event
   * instead takes its data as a String plus a key.
   */
  int obderix_service_get_printer_event(Pointer devicePointer, byte[] data, int keyLength);
  byte obderix_service_is_action_available(int key, int event);
  byte obderix_service_is_running();
  byte obderix_service_restart();
  byte obderix_service_select(int key);
  byte obderix_service_select_with_url(int key, String url);
  int obderix_service_set_printer_event(Pointer devicePointer, String data, int key);
  byte obderix_service_start();
  byte obderix_service_stop();
  // Firmware
  int obderix_firmware_update(Pointer p, String filePath);
  int obderix_firmware_updatet(Pointer p, String filePath, int timeout);
  int obderix_firmware_updateb(Pointer p, byte[] buffer, int length);
  int obderix_firmware_updatebt(Pointer p, byte[] buffer, int length, int timeout);
  // Laminator
  int obderix_laminator_is_parallel_mode_enabled(Pointer p, ByteByReference enabled);
  int obderix_laminator_is_parallel_mode_enabledt(Pointer p, ByteByReference enabled, int timeout);
  int obderix_laminator_is_valid(Pointer p, int laminator);
  int obderix_laminator_is_validt(Pointer p, int laminator, int timeout);
  int obderix_laminator_set_mode(Pointer p, int laminator, int mode);
  int obderix_laminator_set_modet(Pointer p, int laminator, int mode, int timeout);
  int obderix_laminator_info(Pointer p, int laminator, CLaminatorInfo info);
  int obderix_laminator_infot(Pointer p, int laminator, CLaminatorInfo info, int timeout);
  int obderix_laminator_film(Pointer p, int laminator, CLaminatorFilmInfo info);
  int obderix_laminator_filmt(Pointer p, int laminator, CLaminatorFilmInfo info, int timeout);
  int obderix_laminator_enable_parallel_mode(Pointer p, byte laminator);
  int obderix_laminator_enable_parallel_modet(Pointer p, byte laminator, int timeout);
  int obderix_laminator_set_first_patch(Pointer p, int laminator, byte patch);
  int obderix_laminator_set_first_patcht(Pointer p, int laminator, byte patch, int timeout);
  int obderix_laminator_set_speed_cfg(Pointer p, int laminator, int speed, int cfg);
  int obderix_laminator_set_speed_cfgt(Pointer p, int laminator, int speed, int cfg, int timeout);
  int obderix_laminator_set_temp_cfg(Pointer p, int laminator, int temp, int cfg);
  int obderix_laminator_set_temp_cfgt(Pointer p, int laminator, int temp, int cfg, int timeout);
  // Kineclipse
  int obderix_kineclipse_set_number_of_passes(Pointer p, int passes);
  int obderix_kineclipse_get_number_of_passes(Pointer p);
  int obderix_kineclipse_is_enabled(Pointer p, ByteByReference enabled);
  int obderix_kineclipse_enable(Pointer p);
  int obderix_kineclipse_disable(Pointer p);
  // Log
  void obderix_log_set_level(int level);
  void obderix_log_set_path(String path);
  void obderix_log_set_console(byte enabled);
}
