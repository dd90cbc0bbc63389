/*
 * Top-level shortcuts onto the shared ThreadPools executors, so callers need not reference
 * ThreadPools directly.
 */
package ir.dorravo.internal

import app.duration.Duration
import java.util.concurrent.ExecutorService

internal fun defaultExecutor(): ExecutorService = ThreadPools.defaultExecutor

internal fun execute(f: () -> Unit) = ThreadPools.defaultExecutor.execute { f() }

internal fun schedule(delay: Duration, f: () -> Unit) = ThreadPools.defaultExecutor.executeAfter(delay, f)

internal fun ioExecutor(): ExecutorService = ThreadPools.ioExecutor

/**
 * Runs on backgroundExecutor, not on the pool that ioExecutor() returns.
 */
internal fun executeIo(f: () -> Unit) = ThreadPools.backgroundExecutor.execute { f() }
