// Stand-in for the server API: a task that the stand-in server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

import standin.Server;

public abstract class BukkitRunnable implements Runnable {
	private long wait;
	private long period;
	private boolean cancelled;

	/**
	 * Runs first after delay ticks, then every period ticks, until cancelled.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.wait = delay;
		this.period = period;
		Server.current.tasks.add(this);
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * Called by the stand-in server once a tick; false once the task is cancelled.
	 */
	public boolean tick() {
		if (!cancelled && --wait <= 0) {
			wait = period;
			run();
		}
		return !cancelled;
	}
}
