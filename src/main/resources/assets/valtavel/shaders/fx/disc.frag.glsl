#version 120
// Filled disc, antialiased over about one pixel.
uniform vec2 center;
uniform float radius;
varying vec2 local;

void main() {
    float d = length(local - center) - radius;
    float coverage = clamp(0.5 - d / max(fwidth(d), 1e-4), 0.0, 1.0);
    gl_FragColor = vec4(gl_Color.rgb, gl_Color.a * coverage);
}
