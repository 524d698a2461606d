// Stand-in for GemRender's ModelCache: lazily loaded models by location.
package com.wf.gemrender.asset;

import java.util.function.Supplier;

public final class ModelCache {
    private ModelCache() {
    }

    /** A model that loads on first use; get() is null while the asset is absent, and tries again later. */
    public static final class Handle<T> {
        private final Supplier<T> loader;
        private T value;

        Handle(Supplier<T> loader) {
            this.loader = loader;
        }

        public T get() {
            if (value == null) {
                value = loader.get();
            }
            return value;
        }
    }
}
