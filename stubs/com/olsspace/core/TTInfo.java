/** Stand-in for the olsspace ad SDK's download info: the name of the file an ad downloads. */
package com.olsspace.core;

public class TTInfo
{
    private final String dlName;

    public TTInfo(String dlName)
    {
        this.dlName = dlName;
    }

    public String getDl_name()
    {
        return dlName;
    }
}
