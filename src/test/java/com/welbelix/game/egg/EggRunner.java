/*
 * Extends Robolectric's runner so that classes under javax.microedition are loaded by the sandbox
 * class loader, next to the sandboxed android classes they draw with.
 */
package com.welbelix.game.egg;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that also loads the project's javax.microedition classes inside the sandbox.
 * Robolectric never acquires javax.* itself, and loaded outside the sandbox those classes fail
 * against the sandboxed android.graphics.
 */
public class EggRunner extends RobolectricTestRunner {

	public EggRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder copies every list from the default configuration, and the anonymous subclass
		// keeps them all while widening shouldAcquire. Any javax.microedition name is acquired,
		// and every other name follows the default rule.
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
