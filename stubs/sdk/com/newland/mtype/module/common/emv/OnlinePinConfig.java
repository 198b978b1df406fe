/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.emv;

/** Online PIN settings for EMV; the app passes null (defaults), so no members are needed. */
public class OnlinePinConfig {
}
