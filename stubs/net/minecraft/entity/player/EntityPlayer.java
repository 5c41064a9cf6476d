// Stand-in for Minecraft 1.7.10's net.minecraft.entity.player.EntityPlayer (host): only what ValtaVel calls.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/** Chat sent to a player is printed with a "[chat] " prefix and the last messages are kept in receivedChat. */
public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {
    public final List<IChatComponent> receivedChat = new ArrayList<>();
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public Container field_71069_bz = new Container();
    public Container field_71070_bA = field_71069_bz;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        this.entityUniqueID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public String func_70005_c_() {
        return name;
    }

    public World func_130014_f_() {
        return field_70170_p;
    }

    public void func_145747_a(IChatComponent message) {
        System.out.println("[chat] " + message.func_150260_c());
        // Messages are printed and kept, dropping the oldest past 100, while Minecraft's server
        // player sends them to its client and keeps no such list.
        receivedChat.add(message);
        if (receivedChat.size() > 100) receivedChat.remove(0);
    }

    @Override
    public float func_70047_e() {
        return 1.62F;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (field_71075_bZ.field_75102_a && !source.canHarmInCreative()) return false;
        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70645_a(DamageSource source) {
        // Dying here only sends this player a death.attack message; Minecraft's onDeath also drops
        // the inventory.
        func_145747_a(new ChatComponentTranslation("death.attack." + source.field_76373_n, name));
    }
}
