/*
 * Default settings that ConfigManager serializes with Gson and fills through normalize.
 */
package com.sytara.config;

public class ModConfig {
  public int configVersion = 2;
  public boolean auditLogEnabled = true;
  public boolean broadcastToOps = true;
  public boolean vanishSeeOpFallback = true;
}
