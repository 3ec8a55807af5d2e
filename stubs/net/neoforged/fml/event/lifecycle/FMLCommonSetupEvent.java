// Stand-in for FML's FMLCommonSetupEvent: work enqueued here runs once the event is done.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            runnable.run();
            done.complete(null);
        });
        return done;
    }

    /** Stand-in: the loader runs the enqueued work on its own thread after the event. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
