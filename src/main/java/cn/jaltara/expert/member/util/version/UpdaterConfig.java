/*
 * Holds the settings for one Updater download, filled in through the nested Builder; the fields
 * are package-private so Updater reads them directly.
 */
package cn.jaltara.expert.member.util.version;

import android.content.Context;

/**
 * 下载更新的参数：下载地址、通知栏的标题和描述、下载完是否让媒体库扫描
 */
public class UpdaterConfig {

    Context context;
    String title;
    String description;
    String fileUrl;
    boolean canMediaScanner;

    public static class Builder {

        private UpdaterConfig config = new UpdaterConfig();

        public Builder(Context context) {
            // The application context is kept instead of the one passed in, so a config that
            // outlives a screen does not hold on to that screen.
            config.context = context.getApplicationContext();
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            config.description = description;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            config.fileUrl = fileUrl;
            return this;
        }

        public Builder setCanMediaScanner(boolean canMediaScanner) {
            config.canMediaScanner = canMediaScanner;
            return this;
        }

        public UpdaterConfig build() {
            // Returns the builder's own instance, so setters called after build still change it.
            return config;
        }
    }
}
