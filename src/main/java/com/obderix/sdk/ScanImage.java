package com.obderix.sdk;

public enum ScanImage {
    /**
     * Declaration order differs from the codes: TOP_IR is 2 while BOTTOM is 1.
     */
    TOP(0),
    TOP_IR(2),
    BOTTOM(1),
    BOTTOM_IR(3);

    private final int _value;
    /**
     * Each enum constant is a single shared instance, so this buffer is shared by every holder of
     * the same constant, across all threads.
     */
    private byte[] _imageBuffer;

    ScanImage(int value)
    {
        this._value = value;
    }

    /*!
        \brief Convert a value to the matching member of the ScanImage enum.

        \param value The value to convert to a member of ScanImage.
    */
    public static ScanImage fromValue(int value)
    {
        ScanImage[] enums = ScanImage.values();

        for (ScanImage elem : enums) {
            if (elem.getValue() == value)
                return elem;
        }

        return null;
    }

    /*!
        \brief Return an integer that represents the current ScanImage member.
    */
    public int getValue()
    {
        return _value;
    }

    public byte[] getImageBuffer()    {
        return _imageBuffer;
    }

    public void setImageBuffer(byte[] imageBuffer)    {
        _imageBuffer = imageBuffer;
    }
}
