#version 120
// The vertex colour at the centre, fading linearly to alpha 0 at the radius.
uniform vec2 center;
uniform float radius;
varying vec2 local;

void main() {
    float fade = 1.0 - clamp(length(local - center) / radius, 0.0, 1.0);
    gl_FragColor = vec4(gl_Color.rgb, gl_Color.a * fade);
}
