/*
 * UserName starts as an empty string rather than null; MacAddress and AccessTime stay null until
 * the caller sets them.
 */
package com.ellevia.airmanager.soap.model;

import java.io.Serializable;

/**
 * One click as StatisticsClickService reports it: the device's MAC address, the user and the time.
 * Sent as its public fields, like the other SOAP arguments.
 */
public class AccessAmountWithMac implements Serializable
{
    public String MacAddress;
    public String UserName="";
    public java.util.Date AccessTime;
}
