package com.zebra.sdk.settings;

/**
 * A printer or job setting: its value, its type ("integer", "double", "enum", "bool", "string"),
 * its range, and its access ("R", "W" or "RW").
 * <p>
 * The range reads by type: "min-max" for numbers (a leading minus belongs to min, as in
 * "-10-50"), the choices "a,b,c" for an enum, the choices for a bool (else true/false or yes/no),
 * and "min-max" characters for a string. A setting with no range accepts any value of its type.
 */
public class Setting {
    private String value;
    private String type;
    private String range;
    private String access;
    private boolean archive;
    private boolean clone;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    /** Type names are kept as the one canonical copy of each, so that they compare by identity. */
    public void setType(String type) {
        this.type = type == null ? null : type.intern();
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    public void setClone(boolean clone) {
        this.clone = clone;
    }

    public boolean isReadOnly() {
        return "R".equalsIgnoreCase(access);
    }

    public boolean isWriteOnly() {
        return "W".equalsIgnoreCase(access);
    }

    /** Whether the value is one of this setting's type that its range allows. */
    public boolean isValid(String value) {
        if (value == null) {
            return false;
        }
        boolean ranged = range != null && !range.isEmpty();
        try {
            switch (type == null ? "" : type) {
                case "integer":
                    long number = Long.parseLong(value.trim());
                    return !ranged || (number >= Long.parseLong(min()) && number <= Long.parseLong(max()));
                case "double":
                    double real = Double.parseDouble(value.trim());
                    return !ranged || (real >= Double.parseDouble(min()) && real <= Double.parseDouble(max()));
                case "enum":
                    return !ranged || isChoice(value);
                case "bool":
                case "boolean":
                    return ranged ? isChoice(value)
                            : value.matches("(?i)true|false|yes|no|on|off|0|1");
                case "string":
                    return !ranged || (value.length() >= Integer.parseInt(min()) && value.length() <= Integer.parseInt(max()));
                default:
                    return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String min() {
        return range.substring(0, range.indexOf('-', 1)).trim();
    }

    private String max() {
        return range.substring(range.indexOf('-', 1) + 1).trim();
    }

    private boolean isChoice(String value) {
        for (String choice : range.split(",")) {
            if (choice.trim().equalsIgnoreCase(value.trim())) {
                return true;
            }
        }
        return false;
    }
}
