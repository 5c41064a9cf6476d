// Stand-in for Minecraft 1.7.10's net.minecraft.client.shader.Framebuffer (host): only what ValtaVel calls.
package net.minecraft.client.shader;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GLContext;

/** A GL framebuffer with a colour texture (and a depth renderbuffer when asked); ids stay -1 when framebuffers are off. */
public class Framebuffer {
    public int field_147622_a, field_147620_b;
    public int field_147621_c, field_147618_d;
    public boolean field_147619_e;
    public int field_147616_f = -1, field_147617_g = -1, field_147624_h = -1;
    public int field_147623_j = GL11.GL_NEAREST;

    public Framebuffer(int width, int height, boolean useDepth) {
        this.field_147619_e = useDepth;
        func_147613_a(width, height);
    }

    /** createBindFramebuffer: (re)made at this size. */
    public void func_147613_a(int width, int height) {
        func_147608_a();
        field_147622_a = field_147621_c = width;
        field_147620_b = field_147618_d = height;
        if (!OpenGlHelper.func_148822_b()) return;
        boolean core = GLContext.getCapabilities().OpenGL30;
        field_147616_f = core ? GL30.glGenFramebuffers() : EXTFramebufferObject.glGenFramebuffersEXT();
        field_147617_g = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, field_147617_g);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        func_147607_a(field_147623_j);
        bind(field_147616_f);
        if (core) GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, field_147617_g, 0);
        else EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, GL11.GL_TEXTURE_2D, field_147617_g, 0);
        if (field_147619_e) {
            if (core) {
                field_147624_h = GL30.glGenRenderbuffers();
                GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, field_147624_h);
                GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL11.GL_DEPTH_COMPONENT, width, height);
                GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER, field_147624_h);
            } else {
                field_147624_h = EXTFramebufferObject.glGenRenderbuffersEXT();
                EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT, field_147624_h);
                EXTFramebufferObject.glRenderbufferStorageEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT, GL11.GL_DEPTH_COMPONENT, width, height);
                EXTFramebufferObject.glFramebufferRenderbufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                        EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, EXTFramebufferObject.GL_RENDERBUFFER_EXT, field_147624_h);
            }
        }
        func_147614_f();
        func_147609_e();
    }

    /** setFramebufferFilter on the colour texture. */
    public void func_147607_a(int filter) {
        field_147623_j = filter;
        if (field_147617_g < 0) return;
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, field_147617_g);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }

    /** bindFramebuffer: draws go here; the viewport is set to its size when asked. */
    public void func_147610_a(boolean setViewport) {
        if (field_147616_f < 0) return;
        bind(field_147616_f);
        if (setViewport) GL11.glViewport(0, 0, field_147622_a, field_147620_b);
    }

    /** unbindFramebuffer: back to the window. */
    public void func_147609_e() {
        if (field_147616_f >= 0) bind(0);
    }

    public void func_147614_f() {
        func_147610_a(true);
        // Clears to transparent black, unlike Minecraft, which clears to the framebuffer's colour,
        // white with zero alpha unless it has been changed.
        GL11.glClearColor(0, 0, 0, 0);
        GL11.glClearDepth(1.0D);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | (field_147619_e ? GL11.GL_DEPTH_BUFFER_BIT : 0));
        func_147609_e();
    }

    /** framebufferRender: the colour texture drawn over the whole window (width x height pixels). */
    public void func_147615_c(int width, int height) {
        if (field_147617_g < 0) return;
        // Saves and restores these attributes and both matrices, unlike Minecraft's version. That
        // version leaves the matrices reset and the viewport at the window size, and masks out
        // alpha writes while it draws.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_VIEWPORT_BIT);
        GL11.glViewport(0, 0, width, height);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, field_147617_g);
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(-1, -1);
        GL11.glTexCoord2f(1, 0);
        GL11.glVertex2f(1, -1);
        GL11.glTexCoord2f(1, 1);
        GL11.glVertex2f(1, 1);
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex2f(-1, 1);
        GL11.glEnd();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopAttrib();
    }

    /** deleteFramebuffer: frees the GL objects (safe to call again). */
    public void func_147608_a() {
        if (field_147616_f < 0) return;
        func_147609_e();
        boolean core = GLContext.getCapabilities().OpenGL30;
        if (field_147624_h >= 0) {
            if (core) GL30.glDeleteRenderbuffers(field_147624_h);
            else EXTFramebufferObject.glDeleteRenderbuffersEXT(field_147624_h);
        }
        GL11.glDeleteTextures(field_147617_g);
        if (core) GL30.glDeleteFramebuffers(field_147616_f);
        else EXTFramebufferObject.glDeleteFramebuffersEXT(field_147616_f);
        field_147616_f = field_147617_g = field_147624_h = -1;
    }

    private static void bind(int id) {
        if (GLContext.getCapabilities().OpenGL30) GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, id);
        else EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, id);
    }
}
