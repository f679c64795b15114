/* Stand-in for the old Aliyun VOD player SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.vodplayer.media;

/**
 * A source given by URL or file path.
 */
public class AliyunLocalSource {
    private String source;
    private String title;

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {
        private final AliyunLocalSource localSource = new AliyunLocalSource();

        public void setSource(String source) {
            localSource.source = source;
        }

        public void setTitle(String title) {
            localSource.title = title;
        }

        public AliyunLocalSource build() {
            return localSource;
        }
    }
}
