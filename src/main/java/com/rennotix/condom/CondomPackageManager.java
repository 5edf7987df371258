/*
 * Wraps a PackageManager so that lookups about other packages pass through a CondomCore before and
 * after the wrapped manager answers. Single results go through proceed with a fallback value:
 * null, or PERMISSION_DENIED for checkPermission. List results go through proceedQuery with a
 * function giving each item's package name. Installed-app listings are only logged. getPackageInfo
 * also reports the core's spoof permissions as requested and granted for the core's own package.
 * All calls share the core and self package name given to the constructor.
 */
package com.rennotix.condom;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.rennotix.condom.CondomCore.Function;
import com.rennotix.condom.CondomCore.WrappedValueProcedure;
import com.rennotix.condom.CondomCore.WrappedValueProcedureThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("WeakerAccess")
class CondomPackageManager extends PackageManagerWrapper {

	/**
	 * The self package name is used for concern logging and candidate filtering.
	 */
	CondomPackageManager(final CondomCore core, final PackageManager base, final String self_package_name) {
		super(base);
		mCore = core;
		mSelfPackageName = self_package_name;
	}

	@Override public ApplicationInfo getApplicationInfo(final String packageName, final int flags) throws NameNotFoundException {
		return mCore.proceed(OutboundType.GET_APPLICATION_INFO, packageName, null,
				new WrappedValueProcedureThrows<ApplicationInfo, NameNotFoundException>() {
			@Override public ApplicationInfo a() throws NameNotFoundException {
				return CondomPackageManager.super.getApplicationInfo(packageName, flags);
			}
		});
	}

	@Override public int checkPermission(final String permission, final String packageName) {
		return mCore.proceed(OutboundType.CHECK_PERMISSION, packageName, PackageManager.PERMISSION_DENIED,
				new WrappedValueProcedure<Integer>() {
					@Override public Integer a() {
						return CondomPackageManager.super.checkPermission(permission, packageName);
					}
				});
	}

	@Override public List<ApplicationInfo> getInstalledApplications(final int flags) {
		// Logged as a concern but passed through unfiltered.
		mCore.logConcern(mSelfPackageName, "PackageManager.getInstalledApplications");
		return CondomPackageManager.super.getInstalledApplications(flags);
	}

	@Override public List<PackageInfo> getInstalledPackages(final int flags) {
		mCore.logConcern(mSelfPackageName, "PackageManager.getInstalledPackages");
		return CondomPackageManager.super.getInstalledPackages(flags);
	}

	@Override public PackageInfo getPackageInfo(final String packageName, final int flags) throws NameNotFoundException {
		final PackageInfo info = mCore.proceed(OutboundType.GET_PACKAGE_INFO, packageName, null,
				new WrappedValueProcedureThrows<PackageInfo, NameNotFoundException>() {
			@Override public PackageInfo a() throws NameNotFoundException {
				return CondomPackageManager.super.getPackageInfo(packageName, flags);
			}
		});
		// A null from the core is turned into NameNotFoundException, the same way the platform
		// reports an unknown package.
		if (info == null) throw new NameNotFoundException(packageName);

		// Report spoofed permissions of this package as requested and granted.
		if ((flags & PackageManager.GET_PERMISSIONS) != 0
				&& ! mCore.getSpoofPermissions().isEmpty() && mCore.getPackageName().equals(packageName)) {
			// A mutable copy is made; a null array becomes an empty list.
			final List<String> requestedPermissions = info.requestedPermissions == null ? new ArrayList<String>()
					: new ArrayList<>(Arrays.asList(info.requestedPermissions));
			final List<String> spoofPermissions	// No need to spoof if the permission is actually requested.
					= new ArrayList<>(mCore.getSpoofPermissions()); spoofPermissions.removeAll(requestedPermissions);
			if (! spoofPermissions.isEmpty()) {
				requestedPermissions.addAll(spoofPermissions);
				info.requestedPermissions = requestedPermissions.toArray(new String[requestedPermissions.size()]);
			}
			// requestedPermissionsFlags only exists from JELLY_BEAN on, so older systems get the
			// names without flags.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return info;
			final int[] flags_ext = info.requestedPermissionsFlags;
			// Arrays.copyOf pads new slots with 0, e.g. 2 flags for 3 names gives a zero third
			// flag.
			final int[] flags_ext_new = flags_ext == null ? new int[requestedPermissions.size()] : Arrays.copyOf(flags_ext, requestedPermissions.size());
			// Every permission the core says to spoof, including ones that were really requested,
			// is marked granted.
			for (int i = 0; i < info.requestedPermissions.length; i ++)
				if (mCore.shouldSpoofPermission(info.requestedPermissions[i])) flags_ext_new[i] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
			info.requestedPermissionsFlags = flags_ext_new;
		}
		return info;
	}

	@Override public PackageInstaller getPackageInstaller() {
		throw new UnsupportedOperationException("PackageManager.getPackageInstaller() is not yet supported by Project Condom. If it causes trouble, please file an issue on GitHub.");
	}

	@Override public String[] getPackagesForUid(final int uid) {
		// IDENTITY is the package getter because each list entry is already a package name.
		final List<String> packages = mCore.proceedQuery(OutboundType.QUERY_PACKAGES, null, new WrappedValueProcedure<List<String>>() {
			@Override public List<String> a() {
				final String[] packages = CondomPackageManager.super.getPackagesForUid(uid);
				return packages != null ? Arrays.asList(packages) : null;
			}
		}, IDENTITY);
		// A null or empty result returns null, as the platform does for a uid with no packages.
		if (packages == null || packages.isEmpty()) return null;
		return packages.toArray(new String[0]);
	}

	@Override public List<ResolveInfo> queryBroadcastReceivers(final Intent intent, final int flags) {
		return mCore.proceedQuery(OutboundType.QUERY_RECEIVERS, intent,
				new WrappedValueProcedure<List<ResolveInfo>>() {
					@Override public List<ResolveInfo> a() {
						return CondomPackageManager.super.queryBroadcastReceivers(intent, flags);
					}
				}, CondomCore.RECEIVER_PACKAGE_GETTER);
	}

	@Override public List<ResolveInfo> queryIntentServices(final Intent intent, final int flags) {
		// Flags are captured at entry and written back before filtering, so filterCandidates sees
		// the intent's flags as the caller passed them.
		final int saved_flags = intent.getFlags();
		return mCore.proceedQuery(OutboundType.QUERY_SERVICES, intent,
				new WrappedValueProcedure<List<ResolveInfo>>() {
					@Override public List<ResolveInfo> a() {
						final List<ResolveInfo> candidates = CondomPackageManager.super.queryIntentServices(intent, flags);
						// The candidates list itself is filtered and then returned.
						mCore.filterCandidates(OutboundType.QUERY_SERVICES, intent.setFlags(saved_flags), candidates, mSelfPackageName, true);
						return candidates;
					}
				}, CondomCore.SERVICE_PACKAGE_GETTER);
	}

	@Override public ResolveInfo resolveService(final Intent intent, int flags) {
		final int originalFlags = intent.getFlags();

		return mCore.proceed(OutboundType.QUERY_SERVICES, intent, null,
				new WrappedValueProcedure<ResolveInfo>() {
					@Override public ResolveInfo a() {
						// Without background-service exclusion or an outbound judge, a plain
						// resolve is enough; otherwise every matching service is queried and
						// filterCandidates picks the result, which may be null.
						if (! mCore.mExcludeBackgroundServices && mCore.mOutboundJudge == null)
							return CondomPackageManager.super.resolveService(intent, flags);

						final List<ResolveInfo> candidates = CondomPackageManager.super.queryIntentServices(intent, flags);
						return mCore.filterCandidates(OutboundType.QUERY_SERVICES, intent.setFlags(originalFlags),
								candidates, mSelfPackageName, false);
					}
				});
	}

	@Override public ProviderInfo resolveContentProvider(final String authority, final int flags) {
		// Resolved first, then replaced with null when the core disallows the provider; this does
		// not go through proceed.
		final ProviderInfo resolved = CondomPackageManager.super.resolveContentProvider(authority, flags);
		return mCore.shouldAllowProvider(resolved) ? resolved : null;
	}

	/**
	 * Returns its input unchanged.
	 */
	private static final Function<String, String> IDENTITY = new Function<String, String>() {
		@Override public String a(final String s) { return s; }
	};

	/**
	 * Shared by every override; decides, filters and logs outbound lookups.
	 */
	private final CondomCore mCore;
	private final String mSelfPackageName;
}
