#version 150

// Animated voronoi cells inside the panel rectangle (UV space: x0, y0, x1, y1), black elsewhere;
// the pass is blended additively, so black leaves the screen as it is.

uniform float Time;
uniform vec4 Panel;

in vec2 texCoord;

out vec4 fragColor;

vec2 hash(vec2 p) {
    p = vec2(dot(p, vec2(127.1, 311.7)), dot(p, vec2(269.5, 183.3)));
    return fract(sin(p) * 43758.5453);
}

void main() {
    if (texCoord.x < Panel.x || texCoord.y < Panel.y || texCoord.x > Panel.z || texCoord.y > Panel.w) {
        fragColor = vec4(0.0, 0.0, 0.0, 1.0);
        return;
    }
    vec2 p = (texCoord - Panel.xy) / (Panel.zw - Panel.xy) * vec2(12.0, 8.0);
    vec2 cell = floor(p);
    float nearest = 8.0;
    float second = 8.0;
    for (int y = -1; y <= 1; y++) {
        for (int x = -1; x <= 1; x++) {
            vec2 neighbour = cell + vec2(x, y);
            vec2 point = neighbour + 0.5 + 0.4 * sin(Time * 0.6 + 6.2831 * hash(neighbour));
            float d = length(point - p);
            if (d < nearest) {
                second = nearest;
                nearest = d;
            } else if (d < second) {
                second = d;
            }
        }
    }
    float edge = 1.0 - smoothstep(0.0, 0.08, second - nearest);
    fragColor = vec4(vec3(0.46, 1.0, 0.54) * edge * 0.06, 1.0);
}
