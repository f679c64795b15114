/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.jasonparse;

/**
 * JSON support handed to the media storage; the project calls none of its methods.
 */
public class JSONSupportImpl {
}
