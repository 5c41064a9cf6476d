#version 120
// The ring band limited to centerAngle +- halfRange. Angles follow FxAngle: 0 points up and they
// grow clockwise with y down.
uniform vec2 center;
uniform float innerRadius;
uniform float outerRadius;
uniform float centerAngle;
uniform float halfRange;
varying vec2 local;

const float PI = 3.14159265;

void main() {
    vec2 p = local - center;
    float r = length(p);
    float offset = mod(atan(p.x, -p.y) - centerAngle + PI, 2.0 * PI) - PI;
    // Distance past the nearer side edge, measured across it.
    float side = r * sin(clamp(abs(offset) - halfRange, -PI / 2.0, PI / 2.0));
    float d = max(max(r - outerRadius, innerRadius - r), side);
    float coverage = clamp(0.5 - d / max(fwidth(r), 1e-4), 0.0, 1.0);
    gl_FragColor = vec4(gl_Color.rgb, gl_Color.a * coverage);
}
