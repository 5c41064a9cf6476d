#version 120
// A line from `from` to `to` of full width lineWidth with square ends, like the polygon fallback.
uniform vec2 from;
uniform vec2 to;
uniform float lineWidth;
varying vec2 local;

void main() {
    vec2 axis = to - from;
    float len = length(axis);
    if (len <= 0.0) {
        discard;
    }
    vec2 dir = axis / len;
    vec2 p = local - from;
    float along = dot(p, dir);
    float across = abs(dir.x * p.y - dir.y * p.x);
    float d = max(max(-along, along - len), across - lineWidth * 0.5);
    float coverage = clamp(0.5 - d / max(fwidth(along), 1e-4), 0.0, 1.0);
    gl_FragColor = vec4(gl_Color.rgb, gl_Color.a * coverage);
}
