// Stand-in for GemRender's DirectPass: which pass a direct submission is drawn in.
package com.wf.gemrender.direct;

public enum DirectPass {
    WORLD, HAND
}
