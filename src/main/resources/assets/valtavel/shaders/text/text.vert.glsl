#version 120
// Passes the surface quad through; the mask coordinates come in texture unit 0.
void main() {
    gl_Position = ftransform();
    gl_FrontColor = gl_Color;
    gl_TexCoord[0] = gl_MultiTexCoord0;
}
