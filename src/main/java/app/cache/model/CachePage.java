/*
 * Settings for one cache page: capacity, file name, file path, persistence flag and storage
 * directory. Callers chain Builder setters and then call build(), whose constructor copies each
 * builder value through the Builder's static getters. After construction, directory and path have
 * setters, while capacity, name and persistence have only getters, though every field stays
 * public.
 */
package app.cache.model;

import app.guard.strings.codec.impl.AltStringDecoder;
import app.guard.strings.codec.impl.StringDecoder;

/**
 * 文件说明: model
 */
public class CachePage {

    /**
     * The constructor always overwrites this initializer, so the value comes from the builder,
     * which also defaults to -1.
     */
    public int capacity = -1;
    public String name; //缓存文件名
    public String path; //缓存文件路径
    public boolean persistent = false; //是否持久化
    public String directory; //存储文件的目录

    /**
     * Each setter returns the same builder so calls can chain, for example new
     * Builder().setName(n).setCapacity(10).build().
     */
    public static class Builder {

        public int capacity = -1;
        public String name; //缓存文件名
        public String path; //缓存文件路径
        public boolean persistent = false; //是否持久化
        public String directory; //存储文件的目录

        public Builder() {

        }

        public Builder setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        /**
         * No builder setter exists for path, so this returns null unless the public field was
         * assigned directly.
         */
        public static String getPath(Builder builder) {
            return builder.path;
        }

        public Builder setCapacity(int capacity) {
            this.capacity = capacity;
            return this;
        }

        /**
         * Each call creates a separate page from the builder's current values, so later builder
         * changes leave pages that were already built unchanged.
         */
        public CachePage build() {
            return new CachePage(this);
        }

        public static int getCapacity(Builder builder) {
            return builder.capacity;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public static boolean isPersistent(Builder builder) {
            return builder.persistent;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public static String getDirectory(Builder builder) {
            return builder.directory;
        }

    }

    /**
     * Every value is read from the builder, so passing a null builder throws a
     * NullPointerException at the first getter.
     */
    public CachePage(Builder builder) {
        capacity = Builder.getCapacity(builder);
        name = Builder.getName(builder);
        persistent = Builder.isPersistent(builder);
        directory = Builder.getDirectory(builder);
        path = Builder.getPath(builder);
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDirectory() {
        return directory;
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean isPersistent() {
        return persistent;
    }


    @Override
    public String toString() {
        // Uses the same labelled concatenation as Article, with quotes only around name, directory
        // and path.
        return StringDecoder.decode(new byte[]{}, 243) + capacity +
                StringDecoder.decode(new byte[]{}, 166) + name + '\'' +
                AltStringDecoder.decode(new byte[]{}, 226) + persistent +
                StringDecoder.decode(new byte[]{}, 180) + directory + '\'' +
                AltStringDecoder.decode(new byte[]{}, 240) + path + '\'' +
                '}';
    }
}
