/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

/** A function module of a device, returned by Device.getStandardModule / getExModule. */
public interface Module {
}
