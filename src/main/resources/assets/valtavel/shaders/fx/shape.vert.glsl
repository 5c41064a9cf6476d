#version 120
// Shared by every shape: the shape uniforms are in the quad's own, untransformed units, so the
// fragment shaders get gl_Vertex.xy rather than the transformed position.
varying vec2 local;

void main() {
    gl_Position = ftransform();
    gl_FrontColor = gl_Color;
    gl_TexCoord[0] = gl_MultiTexCoord0;
    local = gl_Vertex.xy;
}
