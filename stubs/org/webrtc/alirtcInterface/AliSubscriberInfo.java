/* Stand-in for the AliRTC SDK (not served on Maven Central): only what this project calls. */
package org.webrtc.alirtcInterface;

/**
 * Participant data carried by RTC notifications; the project reads none of it.
 */
public class AliSubscriberInfo {
}
