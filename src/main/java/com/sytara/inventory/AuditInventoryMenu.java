/*
 * A 5x9 menu lets one actor move items into and out of another player's equipment and inventory,
 * with the actor's own inventory added below. TargetInventoryContainer stores nothing itself and
 * maps each top index onto the target. 0–3 are equipment slots checked per item, 4 is the
 * class_1304.field_6171 equipment slot, and 5–8 are locked. 9–35 are inventory slots 9–35 and
 * 36–44 are inventory slots 0–8. Quick-moves route stacks between the two halves, closing writes
 * an "inv_close" audit entry, and the menu stays valid only for the actor while neither player
 * reports method_14239.
 */
package com.sytara.inventory;

import com.sytara.audit.AuditLogger;

import net.minecraft.class_11565;
import net.minecraft.class_1263;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public final class AuditInventoryMenu extends class_1703 {
  private static final int TOP_ROWS = 5;
  private static final int TOP_COLUMNS = 9;
  /**
   * 45 top slots; because they are added first, menu indexes from 45 up belong to the actor's own
   * inventory, which is what PLAYER_SLOT_START marks.
   */
  private static final int TOP_SLOT_COUNT = TOP_ROWS * TOP_COLUMNS;
  /**
   * Pixel offsets on an 18-pixel grid: the last top slot, row 4 column 8, sits at x 8+144=152, y
   * 18+72=90.
   */
  private static final int TOP_X = 8;
  private static final int TOP_Y = 18;
  private static final int PLAYER_INV_Y = 121;
  private static final int PLAYER_SLOT_START = TOP_SLOT_COUNT;

  private final class_3222 actor;
  private final class_3222 target;
  /**
   * Kept only so the close audit entry can quote the command that opened the menu.
   */
  private final String rawCommand;
  private final TargetInventoryContainer targetInventory;

  public AuditInventoryMenu(int syncId, class_1661 playerInventory, class_3222 actor, class_3222 target, String rawCommand) {
    super(class_3917.field_18667, syncId);
    this.actor = actor;
    this.target = target;
    this.rawCommand = rawCommand;
    this.targetInventory = new TargetInventoryContainer(target);

    // Order matters: target slots must take menu indexes 0–44 before the actor's inventory is
    // added, or isTopSlot and PLAYER_SLOT_START would point at the wrong slots.
    addTargetSlots();
    this.method_61624(playerInventory, TOP_X, PLAYER_INV_Y);
  }

  @Override
  public boolean method_7597(class_1657 player) {
    return player == actor && !actor.method_14239() && !target.method_14239();
  }

  @Override
  public class_1799 method_7601(class_1657 player, int slot) {
    if (slot < 0 || slot >= this.field_7761.size()) {
      return class_1799.field_8037;
    }
    class_1735 clickedSlot = this.field_7761.get(slot);
    if (!clickedSlot.method_7681()) {
      return class_1799.field_8037;
    }

    class_1799 originalStack = clickedSlot.method_7677();
    class_1799 copy = originalStack.method_7972();

    boolean moved;
    if (isTopSlot(slot)) {
      moved = this.method_7616(originalStack, PLAYER_SLOT_START, this.field_7761.size(), true);
    } else {
      moved = moveFromActorToTarget(originalStack);
    }

    // An unchanged count is treated like a failed move, so the caller gets an empty stack.
    if (!moved || originalStack.method_7947() == copy.method_7947()) {
      return class_1799.field_8037;
    }

    // An emptied slot is set to the empty stack; a partly moved one only gets method_7668. Either
    // way method_7667 then runs with what remains.
    if (originalStack.method_7960()) {
      clickedSlot.method_53512(class_1799.field_8037);
    } else {
      clickedSlot.method_7668();
    }

    clickedSlot.method_7667(player, originalStack);
    return copy;
  }

  @Override
  public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
    // Only this one action type is refused, and only on top slots; every other click goes to the
    // default handling.
    if (actionType == class_1713.field_7795 && isTopSlot(slotIndex)) {
      return;
    }
    super.method_7593(slotIndex, button, actionType, player);
  }

  @Override
  public boolean method_7615(class_1735 slot) {
    return !isLockedSlot(slot) && slot.method_7680(this.method_34255());
  }

  @Override
  public boolean method_7613(class_1799 stack, class_1735 slot) {
    // Besides the lock, the slot must let the actor (not the clicking player) pick up from it.
    return !isLockedSlot(slot) && slot.method_7674(this.actor) && super.method_7613(stack, slot);
  }

  @Override
  public void method_7595(class_1657 player) {
    // method_5432 is empty in the container, so closing amounts to the default close plus the
    // audit entry, logged with the actor's method_64396 as source.
    super.method_7595(player);
    this.targetInventory.method_5432(player);
    AuditLogger.log(actor.method_64396(), rawCommand, "inv_close", target);
  }

  /**
   * Row-major numbering: row 1, column 2 gives index 2+9=11 at x 8+36=44, y 18+18=36.
   */
  private void addTargetSlots() {
    for (int row = 0; row < TOP_ROWS; row++) {
      for (int column = 0; column < TOP_COLUMNS; column++) {
        int slotIndex = column + row * TOP_COLUMNS;
        int slotX = TOP_X + column * 18;
        int slotY = TOP_Y + row * 18;
        this.method_7621(createTargetSlot(slotIndex, slotX, slotY));
      }
    }
  }

  private class_1735 createTargetSlot(int slotIndex, int slotX, int slotY) {
    // Indexes 5–8 become inert slots and 0–3 become equipment slots with one class_1304 value
    // each; all others, 4 included, are plain slots with no per-item filter.
    if (slotIndex >= 5 && slotIndex <= 8) {
      return new LockedSlot(this.targetInventory, slotIndex, slotX, slotY);
    }
    if (slotIndex == 0) {
      return new EquipmentTargetSlot(this.targetInventory, slotIndex, slotX, slotY, this.target, class_1304.field_6169);
    }
    if (slotIndex == 1) {
      return new EquipmentTargetSlot(this.targetInventory, slotIndex, slotX, slotY, this.target, class_1304.field_6174);
    }
    if (slotIndex == 2) {
      return new EquipmentTargetSlot(this.targetInventory, slotIndex, slotX, slotY, this.target, class_1304.field_6172);
    }
    if (slotIndex == 3) {
      return new EquipmentTargetSlot(this.targetInventory, slotIndex, slotX, slotY, this.target, class_1304.field_6166);
    }
    return new class_1735(this.targetInventory, slotIndex, slotX, slotY);
  }

  private static boolean isTopSlot(int slot) {
    return slot >= 0 && slot < TOP_SLOT_COUNT;
  }

  private static boolean isLockedSlot(class_1735 slot) {
    return slot instanceof LockedSlot;
  }

  /**
   * Tries, in order, the one equipment slot the target accepts the stack in, then target indexes
   * 9–44, then index 4; locked slots 5–8 are never tried. A stack accepted for field_6174 is
   * offered to index 1 first and only spills into the inventory if that fails.
   */
  private boolean moveFromActorToTarget(class_1799 stack) {
    class_1304 equipmentSlot = preferredArmorSlot(stack);
    if (equipmentSlot != null) {
      int exactSlot = topSlotFor(equipmentSlot);
      if (this.method_7616(stack, exactSlot, exactSlot + 1, false)) {
        return true;
      }
    }
    if (this.method_7616(stack, 9, TOP_SLOT_COUNT, false)) {
      return true;
    }
    return this.method_7616(stack, 4, 5, false);
  }

  /**
   * Returns the first of the four values the target accepts the stack in, or null when there is
   * none, which skips the equipment step.
   */
  private class_1304 preferredArmorSlot(class_1799 stack) {
    for (class_1304 equipmentSlot : new class_1304[] {
      class_1304.field_6169,
      class_1304.field_6174,
      class_1304.field_6172,
      class_1304.field_6166
    }) {
      if (target.method_63623(stack, equipmentSlot)) {
        return equipmentSlot;
      }
    }
    return null;
  }

  /**
   * The default 4 is never reached from preferredArmorSlot, which only returns these four values.
   */
  private static int topSlotFor(class_1304 equipmentSlot) {
    return switch (equipmentSlot) {
      case field_6169 -> 0;
      case field_6174 -> 1;
      case field_6172 -> 2;
      case field_6166 -> 3;
      default -> 4;
    };
  }

  /**
   * Shows as empty, accepts nothing, allows no pickup, ignores writes and yields nothing on
   * removal; the container's isLocked guards the same indexes.
   */
  private static final class LockedSlot extends class_1735 {
    private LockedSlot(class_1263 inventory, int index, int x, int y) {
      super(inventory, index, x, y);
    }

    @Override
    public boolean method_7680(class_1799 stack) {
      return false;
    }

    @Override
    public boolean method_7674(class_1657 player) {
      return false;
    }

    @Override
    public class_1799 method_7677() {
      return class_1799.field_8037;
    }

    @Override
    public void method_7673(class_1799 stack) {
    }

    @Override
    public class_1799 method_7671(int amount) {
      return class_1799.field_8037;
    }

    @Override
    public boolean method_51306() {
      return false;
    }
  }

  /**
   * Accepts an empty stack or one the target accepts for this slot; both int overrides return 1
   * whatever the stack.
   */
  private static final class EquipmentTargetSlot extends class_1735 {
    private final class_3222 target;
    private final class_1304 equipmentSlot;

    private EquipmentTargetSlot(class_1263 inventory, int index, int x, int y, class_3222 target, class_1304 equipmentSlot) {
      super(inventory, index, x, y);
      this.target = target;
      this.equipmentSlot = equipmentSlot;
    }

    @Override
    public boolean method_7680(class_1799 stack) {
      return stack.method_7960() || target.method_63623(stack, equipmentSlot);
    }

    @Override
    public int method_7675() {
      return 1;
    }

    @Override
    public int method_7676(class_1799 stack) {
      return 1;
    }
  }

  /**
   * Every read and write goes straight to the target's equipment or inventory, so changes show on
   * the target at once.
   */
  private static final class TargetInventoryContainer implements class_1263 {
    private final class_3222 target;

    private TargetInventoryContainer(class_3222 target) {
      this.target = target;
    }

    @Override
    public int method_5439() {
      return TOP_SLOT_COUNT;
    }

    @Override
    public boolean method_5442() {
      for (int slot = 0; slot < TOP_SLOT_COUNT; slot++) {
        if (!this.method_5438(slot).method_7960()) {
          return false;
        }
      }
      return true;
    }

    /**
     * Examples: index 12 reads inventory slot 12, index 38 reads inventory slot 2, and 5–8 map to
     * -1 and read as empty.
     */
    @Override
    public class_1799 method_5438(int slot) {
      return switch (slot) {
        case 0 -> this.target.method_6118(class_1304.field_6169);
        case 1 -> this.target.method_6118(class_1304.field_6174);
        case 2 -> this.target.method_6118(class_1304.field_6172);
        case 3 -> this.target.method_6118(class_1304.field_6166);
        case 4 -> this.target.method_6118(class_1304.field_6171);
        default -> {
          int inventorySlot = toInventorySlot(slot);
          yield inventorySlot >= 0 ? this.target.method_31548().method_5438(inventorySlot) : class_1799.field_8037;
        }
      };
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
      class_1799 stack = this.method_5438(slot);
      if (stack.method_7960() || amount <= 0 || isLocked(slot)) {
        return class_1799.field_8037;
      }
      class_1799 removed = stack.method_7971(amount);
      if (stack.method_7960()) {
        this.method_5447(slot, class_1799.field_8037);
      } else {
        this.method_5431();
      }
      return removed;
    }

    @Override
    public class_1799 method_5441(int slot) {
      if (isLocked(slot)) {
        return class_1799.field_8037;
      }
      class_1799 stack = this.method_5438(slot);
      this.method_5447(slot, class_1799.field_8037);
      return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
      // Writes to locked or out-of-range indexes are dropped. A non-empty stack first has
      // method_58408 applied with method_58350's value, and every accepted write ends by flagging
      // the target's inventory as changed.
      if (isLocked(slot)) {
        return;
      }
      if (!stack.method_7960()) {
        stack.method_58408(this.method_58350(stack));
      }
      switch (slot) {
        case 0 -> this.target.method_5673(class_1304.field_6169, stack);
        case 1 -> this.target.method_5673(class_1304.field_6174, stack);
        case 2 -> this.target.method_5673(class_1304.field_6172, stack);
        case 3 -> this.target.method_5673(class_1304.field_6166, stack);
        case 4 -> this.target.method_5673(class_1304.field_6171, stack);
        default -> {
          int inventorySlot = toInventorySlot(slot);
          if (inventorySlot >= 0) {
            this.target.method_31548().method_5447(inventorySlot, stack);
          }
        }
      }
      this.method_5431();
    }

    @Override
    public void method_5431() {
      this.target.method_31548().method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
      return !this.target.method_14239();
    }

    @Override
    public void method_5448() {
      // Clears all 45 indexes; locked ones are skipped by method_5447.
      for (int slot = 0; slot < TOP_SLOT_COUNT; slot++) {
        this.method_5447(slot, class_1799.field_8037);
      }
    }

    /**
     * Open and close hooks do nothing for this container.
     */
    @Override
    public void method_5435(class_11565 viewingKey) {
    }

    @Override
    public void method_5432(class_11565 viewingKey) {
    }

    private static boolean isLocked(int slot) {
      // Covers out-of-range indexes as well as 5–8, so removals and writes through the container
      // never reach those.
      return slot < 0 || slot >= TOP_SLOT_COUNT || (slot >= 5 && slot <= 8);
    }

    /**
     * 9–35 pass through unchanged and 36–44 shift down to 0–8, so 40 maps to 4. Everything else,
     * 0–8 included, gives -1, which readers show as empty and writers skip.
     */
    private static int toInventorySlot(int topSlot) {
      if (topSlot >= 9 && topSlot <= 35) {
        return topSlot;
      }
      if (topSlot >= 36 && topSlot <= 44) {
        return topSlot - 36;
      }
      return -1;
    }
  }
}
