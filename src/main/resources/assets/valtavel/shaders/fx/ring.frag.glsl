#version 120
// The band between innerRadius and outerRadius, antialiased on both edges.
uniform vec2 center;
uniform float innerRadius;
uniform float outerRadius;
varying vec2 local;

void main() {
    float r = length(local - center);
    float d = max(r - outerRadius, innerRadius - r);
    float coverage = clamp(0.5 - d / max(fwidth(r), 1e-4), 0.0, 1.0);
    gl_FragColor = vec4(gl_Color.rgb, gl_Color.a * coverage);
}
