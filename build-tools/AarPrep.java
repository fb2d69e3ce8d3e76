/*
 * Turns AARs and the app's resources into one linked resource package, compiled R classes and a
 * Robolectric config, all in a single pass of main. Every method reads arguments through the
 * static map a, mostly via req. Two static collections carry state between steps. navigationNames
 * is filled in main and read by generateR to add navigation aliases. macros is filled by
 * resolveMacros and inlined by applyMacros, so resolveMacros must run before the app copy is
 * rewritten. Earlier output is reused through marker files, a cached attr list and a stored stamp
 * string.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build helper for an Android app built by plain Maven (no Gradle, no SDK), run with the JDK's
 * source launcher:  java build-tools/AarPrep.java key=value ...
 *
 * 1. unzips every AAR listed in aars= / testAars= (files written by dependency:build-classpath, in
 *    Maven's class-path order) into out/aar/NAME and copies its classes.jar + libs/*.jar classes into
 *    classes= (main) or testClasses= (test);
 * 2. rewrites the AAR (and app) resources that aapt2 accepts but aapt v1 against API 29 does not;
 * 3. runs aapt v1 (app res first, then the AARs in class-path order) into out/resources.ap_ and R.txt;
 * 4. generates R classes (app package: every symbol; each AAR package with an R.txt: its symbols with
 *    the app's final ids; each package named in extraPackages=a.b,c.d, whose in-tree sources read an
 *    unqualified R of their own: every symbol, as the app's) and compiles them straight into classes=;
 * 5. writes testConfigDir/com/android/tools/test_config.properties for Robolectric.
 * Each step is skipped when its inputs did not change.
 */
public class AarPrep {
  /**
   * Parsed arguments, keyed by the text before the first '='; a repeated key keeps its last value.
   */
  static Map<String, String> a = new HashMap<>();
  static Path out;
  static boolean verbose;

  public static void main(String[] args) throws Exception {
    // Each argument must contain '=' or substring throws; the value may itself hold '=', so x=a=b
    // stores x -> a=b.
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    out = Paths.get(req("out"));
    verbose = Boolean.parseBoolean(a.getOrDefault("verbose", "false"));
    Files.createDirectories(out);
    long t0 = System.currentTimeMillis();
    Path classes = Paths.get(req("classes")), testClasses = Paths.get(req("testClasses"));
    List<Path> aars = readList(req("aars"));
    // testAars= lists every AAR of the test class path; keep the test-only ones (androidx.test:monitor, ...)
    List<Path> testAars = new ArrayList<>(readList(a.getOrDefault("testAars", "")));
    // Path equality drops AARs that are also on the main list, so a shared AAR is unpacked and
    // extracted only into the main classes.
    testAars.removeAll(aars);
    // Read once and handed to every normalizeRes call, for AARs and the app copy alike.
    Set<String> fwAttrs = frameworkAttrs();
    // 1+2: unpack, normalize, extract classes
    List<Path> unpacked = new ArrayList<>();
    // The unpacked directories keep class-path order, which later sets the order of the -S
    // arguments and the order of R generation.
    for (Path aar : aars) unpacked.add(unpack(aar, classes, fwAttrs));
    // Test-only AAR directories are not collected, so their resources take no part in linking or R
    // generation; only their classes reach testClasses.
    for (Path aar : testAars) unpack(aar, testClasses, fwAttrs);
    // Runs only after every main AAR is unpacked, because one AAR may reference a macro that
    // another defines.
    resolveMacros(unpacked);
    // app res is normalized into a copy, so the app may keep aapt2-style resources
    Path appRes = Paths.get(req("res"));
    if (Files.isDirectory(appRes))
      try (Stream<Path> nav = Files.walk(appRes, 2)) {
        // Depth 2 reaches res/DIR/FILE. This scan runs even when aapt is skipped, because
        // generateR in the else branch also needs the navigation names.
        nav.filter(p -> p.getParent().getFileName().toString().startsWith("navigation") && p.toString().endsWith(".xml"))
            .forEach(p -> navigationNames.add(p.getFileName().toString().replaceAll("\\.xml$", "")));
      }
    Path appResCopy = out.resolve("app-res");
    // Every file's path, modification time and size, plus the manifest's time, so adding,
    // deleting, touching or resizing any resource changes the stamp.
    String appStamp = treeStamp(appRes) + "|" + Files.getLastModifiedTime(Paths.get(req("manifest")));
    String listStamp = String.join(File.pathSeparator, aars.stream().map(Path::toString).toList());
    Path apk = out.resolve("resources.ap_");
    Path stampFile = out.resolve("aapt.stamp");
    // The stamp joins the app tree, the ordered AAR path list and extraPackages; reordering the
    // AARs or editing extraPackages also forces a relink.
    String stamp = appStamp + "\n" + listStamp + "\n" + a.getOrDefault("extraPackages", "");
    // A deleted out directory also relinks, because the apk or the stamp file is then missing.
    boolean relink = !Files.exists(apk) || !Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp);
    if (relink) {
      // Rebuilt from scratch so that files removed from the app res do not linger in the copy.
      deleteTree(appResCopy);
      copyTree(appRes, appResCopy);
      normalizeRes(appResCopy, fwAttrs);
      applyMacros(appResCopy);
      // foregroundServiceType values newer than API 29 (specialUse) are unknown to aapt v1: it links a
      // copy without them, while Robolectric reads the manifest itself
      Path aaptManifest = out.resolve("AndroidManifest.xml");
      // The whole attribute and its value are removed, so
      // android:foregroundServiceType="specialUse" vanishes from the copy that aapt reads.
      Files.writeString(aaptManifest, Files.readString(Paths.get(req("manifest"))).replaceAll("android:foregroundServiceType=\"[^\"]*\"", ""));
      // -J and --output-text-symbols both point at out/r, where generateR later reads R.txt.
      List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "--auto-add-overlay",
          "--no-version-vectors", "-M", aaptManifest.toString(), "-I", req("framework"), "-F", apk.toString(),
          "-J", out.resolve("r").toString(), "--output-text-symbols", out.resolve("r").toString()));
      // Created before aapt runs, since aapt writes its outputs into this directory.
      Files.createDirectories(out.resolve("r"));
      if (a.containsKey("minSdk")) { cmd.add("--min-sdk-version"); cmd.add(a.get("minSdk")); }
      cmd.add("-S"); cmd.add(appResCopy.toString());
      for (Path u : unpacked) if (Files.isDirectory(u.resolve("res"))) { cmd.add("-S"); cmd.add(u.resolve("res").toString()); }
      String assets = a.get("assets");
      if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
      run(cmd);
      // Must follow run, because it reads the R.txt that aapt has just written.
      generateR(unpacked, classes);
      // Written last: if aapt or javac throws, the old stamp stays, no longer matches, and the
      // next run relinks.
      Files.writeString(stampFile, stamp);
    } else if (!Files.exists(classes.resolve(pkgPath(appPackage()) + "/R.class"))) {
      generateR(unpacked, classes); // classes dir was cleaned but aapt output is current
    }
    // 5: Robolectric's build-system API
    Path tc = Paths.get(a.getOrDefault("testConfigDir", testClasses.toString())).resolve("com/android/tools/test_config.properties");
    Files.createDirectories(tc.getParent());
    String props = "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_merged_manifest=" + Paths.get(req("manifest")).toAbsolutePath() + "\n"
        + "android_custom_package=" + appPackage() + "\n";
    // Rewritten only when the content differs, which leaves its modification time alone otherwise.
    if (!Files.exists(tc) || !Files.readString(tc).equals(props)) Files.writeString(tc, props);
    System.out.println("[AarPrep] " + aars.size() + " AARs (+" + testAars.size() + " test), aapt "
        + (relink ? "ran" : "up to date") + ", " + (System.currentTimeMillis() - t0) + " ms");
  }

  /**
   * Only an absent key throws; an empty value is returned as is.
   */
  static String req(String k) { String v = a.get(k); if (v == null) throw new IllegalArgumentException("missing " + k + "="); return v; }

  static List<Path> readList(String file) throws IOException {
    // A blank argument, a missing file or an empty file each give an empty list.
    if (file.isEmpty() || !Files.exists(Paths.get(file))) return List.of();
    String s = Files.readString(Paths.get(file)).trim();
    if (s.isEmpty()) return List.of();
    List<Path> r = new ArrayList<>();
    // Entries are split on the platform path separator, and anything not ending in .aar, such as
    // plain jars, is dropped.
    for (String p : s.split(Pattern.quote(File.pathSeparator))) if (p.endsWith(".aar")) r.add(Paths.get(p));
    return r;
  }

  // ---------------------------------------------------------------- unpacking
  static Path unpack(Path aar, Path classesDir, Set<String> fwAttrs) throws IOException {
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path dir = out.resolve("aar").resolve(name);
    Path done = dir.resolve(".unpacked");
    // Unpacks again when the marker is missing or older than the AAR; the marker is written only
    // after normalizing, so an interrupted unpack is repeated.
    if (!Files.exists(done) || Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) < 0) {
      deleteTree(dir);
      unzip(aar, dir, null);
      if (Files.isDirectory(dir.resolve("res"))) normalizeRes(dir.resolve("res"), fwAttrs);
      Files.writeString(done, "");
    }
    // This marker lives in the classes directory, so cleaning that directory re-extracts the
    // classes even when out/aar is current.
    Path marker = classesDir.resolve("META-INF/aarprep/" + name);
    if (!Files.exists(marker)) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs")))
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
      // The jar manifest and multi-release version trees are not copied into the classes
      // directory.
      for (Path j : jars) unzip(j, classesDir, n -> !n.equals("META-INF/MANIFEST.MF") && !n.startsWith("META-INF/versions/"));
      Files.createDirectories(marker.getParent());
      // Only the marker's existence is checked; the AAR path written into it is informational.
      Files.writeString(marker, aar.toString());
    }
    return dir;
  }

  /**
   * Decides per entry name whether unzip keeps it; unzip treats a null filter as keep-all.
   */
  interface NameFilter { boolean ok(String name); }

  static void unzip(Path zip, Path dest, NameFilter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || (f != null && !f.ok(e.getName()))) continue;
        Path p = dest.resolve(e.getName()).normalize();
        // Entries whose normalized path leaves dest, such as ../x, are skipped.
        if (!p.startsWith(dest)) continue;
        Files.createDirectories(p.getParent());
        // Copies from the zip stream only up to the end of the current entry.
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ------------------------------------------------------- aapt2 -> aapt v1 rewrites
  static Set<String> frameworkAttrs() throws Exception {
    // The cache is only checked for existence, so changing framework= needs this file deleted.
    Path cache = out.resolve("framework-attrs.txt");
    if (!Files.exists(cache)) {
      Process p = new ProcessBuilder(a.getOrDefault("aapt", "aapt"), "dump", "resources", req("framework"))
          .redirectErrorStream(true).start();
      Set<String> s = new TreeSet<>();
      // Every line of the dump that matches this pattern contributes its captured attr name.
      Matcher m = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\w+)")
          .matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
      while (m.find()) s.add(m.group(1));
      // The output is read to the end before waiting, so the process cannot stall on a full pipe;
      // the exit code itself is not checked.
      p.waitFor();
      // A short list means the dump failed; it throws before the cache is written, so the next run
      // tries again.
      if (s.size() < 1000) throw new IllegalStateException("could not read attrs of " + req("framework"));
      Files.write(cache, s);
    }
    return new HashSet<>(Files.readAllLines(cache));
  }

  /**
   * values-v31 gives group 1 = 31; a trailing qualifier after the version, as in -v31-night, also
   * matches.
   */
  static final Pattern VERSION_QUALIFIER = Pattern.compile(".*-v(\\d+)(-.*)?$");
  static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
  /**
   * Group 1 is the attr name without android:; a leading whitespace run is part of the match, so
   * dropping it removes the indentation too.
   */
  static final Pattern ANDROID_ATTR_DECL = Pattern.compile("\\s*<attr\\b[^>]*name=\"android:(\\w+)\"[^>]*/>");
  static final Pattern ANDROID_STYLE_ITEM = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>/]*>[^<]*</item>");

  /**
   * The steps run in order: directories are handled first, then every xml file under the possibly
   * renamed tree.
   */
  static void normalizeRes(Path res, Set<String> fwAttrs) throws IOException {
    int api = 29; // the framework-res.apk aapt links against
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path d : dirs.toList()) {
        String dn = d.getFileName().toString();
        Matcher m = VERSION_QUALIFIER.matcher(dn);
        // Any qualifier above 29, such as values-v31, removes the whole directory; values-v21
        // stays.
        if (m.matches() && Integer.parseInt(m.group(1)) > api) { deleteTree(d); continue; } // only read on newer SDKs
        if (dn.equals("navigation") || dn.startsWith("navigation-")) {
          // aapt v1 has no 'navigation' resource type: nav graphs become xml resources (R.navigation is aliased)
          Path x = res.resolve("xml" + dn.substring("navigation".length()));
          Files.createDirectories(x);
          try (Stream<Path> fs = Files.list(d)) {
            for (Path f : fs.toList()) {
              // An existing xml file of the same name is replaced.
              Files.move(f, x.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
          }
          Files.delete(d);
        }
      }
    }
    try (Stream<Path> files = Files.walk(res)) {
      for (Path f : files.filter(p -> p.toString().endsWith(".xml")).toList()) {
        String s = Files.readString(f, StandardCharsets.UTF_8), o = s;
        // The parent directory name decides the branch: values* files get the values rewrites, all
        // other xml gets reference and attribute rewrites.
        boolean values = f.getParent().getFileName().toString().startsWith("values");
        if (values) {
          // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
          s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
          // Catches the empty open-and-close form that the previous replaceAll misses.
          s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
          // fraction dimens: <dimen name="x">30%</dimen> -> <item type="dimen">
          s = s.replaceAll("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
          // <attr format=".." name="android:x"/> redefines a framework attr for aapt v1
          s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:\\w+)\"", "<attr name=\"$1\"");
          // The same rewrite for the other attribute order, with name before format.
          s = s.replaceAll("<attr name=\"(android:\\w+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
          // framework attrs newer than API 29 (android:lStar, ...)
          s = dropUnknown(ANDROID_ATTR_DECL, s, fwAttrs);
          s = dropUnknown(ANDROID_STYLE_ITEM, s, fwAttrs);
        } else {
          // aapt v1 wants ids that are defined later in a file as @+id
          s = s.replace("\"@id/", "\"@+id/");
          s = s.replace("\"@navigation/", "\"@xml/");
          s = dropUnknown(ANDROID_XML_ATTR, s, fwAttrs);
        }
        // Files are written only when a rewrite changed them, which keeps their modification times
        // stable.
        if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
      }
    }
  }

  /**
   * Filled by main from the app res before generateR reads it; each name becomes an R.navigation
   * alias for the matching xml id.
   */
  static final Set<String> navigationNames = new TreeSet<>();

  static String dropUnknown(Pattern p, String s, Set<String> known) {
    // Each match whose group 1 is a known attr is kept verbatim; any other match is replaced by
    // nothing.
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, known.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
    // quoteReplacement above keeps any $ or backslash in the kept text literal.
    m.appendTail(sb);
    return sb.toString();
  }

  // aapt2 <macro name="x">value</macro>, referenced as @macro/x: inline the values, drop the macros
  static final Map<String, String> macros = new HashMap<>();
  /**
   * DOTALL lets a value span lines; the reluctant .*? stops at the first </macro>.
   */
  static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

  static void resolveMacros(List<Path> unpacked) throws IOException {
    for (Path u : unpacked) {
      Path res = u.resolve("res");
      if (!Files.isDirectory(res)) continue;
      try (Stream<Path> files = Files.walk(res)) {
        for (Path f : files.filter(p -> p.toString().endsWith(".xml")).toList()) {
          String s = Files.readString(f);
          if (!s.contains("<macro")) continue;
          Matcher m = MACRO_DEF.matcher(s);
          while (m.find()) macros.put(m.group(1), m.group(2).trim());
          // The file is named after the AAR directory but holds every macro collected so far in
          // this run.
          Files.writeString(out.resolve("macros-" + u.getFileName() + ".txt"),
              macros.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("\n")));
          // Definitions are removed from the unpacked res, so a later build that skips the unpack
          // finds them only in the saved files.
          Files.writeString(f, MACRO_DEF.matcher(s).replaceAll(""));
        }
      }
    }
    // macros of AARs unpacked in an earlier build
    try (Stream<Path> saved = Files.list(out)) {
      // putIfAbsent below keeps this run's values over saved ones; lines with no '=' or a leading
      // '=' are ignored.
      for (Path p : saved.filter(p -> p.getFileName().toString().startsWith("macros-")).toList())
        for (String line : Files.readAllLines(p)) { int i = line.indexOf('='); if (i > 0) macros.putIfAbsent(line.substring(0, i), line.substring(i + 1)); }
    }
    // Applied only after every definition is known, because a reference may point into another
    // AAR.
    for (Path u : unpacked) if (Files.isDirectory(u.resolve("res"))) applyMacros(u.resolve("res"));
  }

  static void applyMacros(Path res) throws IOException {
    // With no macros known, files are left untouched, even if they still hold @macro/ references.
    if (macros.isEmpty()) return;
    Pattern ref = Pattern.compile("@macro/([\\w.]+)");
    try (Stream<Path> files = Files.walk(res)) {
      for (Path f : files.filter(p -> p.toString().endsWith(".xml")).toList()) {
        String s = Files.readString(f);
        if (!s.contains("@macro/")) continue;
        // Up to five passes, so a macro whose value references another macro resolves; deeper
        // nesting stays unresolved.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
          Matcher m = ref.matcher(s);
          StringBuilder sb = new StringBuilder();
          while (m.find()) {
            String v = macros.get(m.group(1));
            // Any unknown name aborts the build and names the file.
            if (v == null) throw new IllegalStateException("unknown @macro/" + m.group(1) + " in " + f);
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
          }
          m.appendTail(sb);
          s = sb.toString();
        }
        Files.writeString(f, s);
      }
    }
  }

  // ---------------------------------------------------------------- R classes
  static String appPackage() throws IOException { return manifestPackage(Paths.get(req("manifest"))); }

  static String manifestPackage(Path manifest) throws IOException {
    // Takes the first package="..." anywhere in the file, or null when there is none.
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static String pkgPath(String pkg) { return pkg.replace('.', '/'); }

  /**
   * One R.txt line: the Java type (int or int[]), the resource type, the name, and the value text.
   */
  record Sym(String javaType, String type, String name, String value) {}

  static List<Sym> readRTxt(Path rtxt) throws IOException {
    List<Sym> r = new ArrayList<>();
    for (String line : Files.readAllLines(rtxt)) {
      if (line.isBlank()) continue;
      // A limit of 4 keeps the array value intact, so "int[] styleable Foo { 1, 2 }" gives value
      // "{ 1, 2 }".
      String[] p = line.split(" ", 4);
      r.add(new Sym(p[0], p[1], p[2], p.length > 3 ? p[3] : ""));
    }
    return r;
  }

  static void generateR(List<Path> unpacked, Path classesDir) throws Exception {
    List<Sym> app = readRTxt(out.resolve("r/R.txt"));
    Map<String, Sym> byKey = new HashMap<>();
    // Lookup by type/name into the app's final table; a duplicate key keeps the last line.
    for (Sym s : app) byKey.put(s.type + "/" + s.name, s);
    Path src = out.resolve("r-src");
    // Old sources are removed so that a package no longer produced leaves no stale R.java behind.
    deleteTree(src);
    List<Path> sources = new ArrayList<>();
    String appPkg = appPackage();
    List<Sym> appSyms = new ArrayList<>(app);
    for (String n : navigationNames) {
      Sym x = byKey.get("xml/" + n);
      // Added only when aapt produced an xml resource of that name, and it carries the same id.
      if (x != null) appSyms.add(new Sym("int", "navigation", n, x.value));
    }
    sources.add(writeR(src, appPkg, appSyms));
    // Tracks packages already written: extra packages, AARs repeating the app's package and AARs
    // sharing a package are each written once.
    Set<String> done = new HashSet<>(Set.of(appPkg));
    // Names are trimmed, and blank entries such as those from a trailing comma are skipped.
    for (String p : a.getOrDefault("extraPackages", "").split(","))
      if (!p.isBlank() && done.add(p.trim())) sources.add(writeR(src, p.trim(), appSyms));
    int missing = 0;
    List<String> missingList = new ArrayList<>();
    for (Path u : unpacked) {
      Path rtxt = u.resolve("R.txt");
      // AARs without an R.txt, or with an empty one, get no R class.
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      String pkg = manifestPackage(u.resolve("AndroidManifest.xml"));
      if (pkg == null || !done.add(pkg)) continue;
      List<Sym> libSyms = readRTxt(rtxt);
      // styleable children missing from the app's table (attrs dropped as unknown to API 29, e.g.
      // ColorStateListItem_android_lStar) get extra slots holding attr id 0, which never has a value;
      // index 0 would alias another attribute of the styleable.
      Map<String, List<String>> extraSlots = new HashMap<>();
      Set<String> arrays = new HashSet<>();
      // Names of styleable arrays, used to tell a parent array from an index symbol.
      for (Sym s : libSyms) if (s.javaType.equals("int[]")) arrays.add(s.name);
      for (Sym s : libSyms) {
        if (!s.type.equals("styleable") || s.javaType.equals("int[]") || byKey.containsKey("styleable/" + s.name)) continue;
        // Each underscore gives a prefix; the last matching prefix wins, so
        // ColorStateListItem_android_lStar gets parent ColorStateListItem.
        String parent = null;
        for (int i = s.name.indexOf('_'); i > 0; i = s.name.indexOf('_', i + 1))
          if (arrays.contains(s.name.substring(0, i)) && byKey.containsKey("styleable/" + s.name.substring(0, i))) parent = s.name.substring(0, i);
        if (parent != null) extraSlots.computeIfAbsent(parent, k -> new ArrayList<>()).add(s.name);
      }
      List<Sym> lib = new ArrayList<>();
      for (Sym s : libSyms) {
        Sym f = byKey.get(s.type + "/" + s.name);
        // An array needing extra slots gets one 0x0 per missing child, so "{ 10, 20 }" with one
        // missing child becomes "{ 10, 20, 0x0 }".
        if (f != null && s.javaType.equals("int[]") && extraSlots.containsKey(s.name)) {
          String v = f.value.trim();
          String body = v.substring(1, v.length() - 1).trim();
          StringBuilder nv = new StringBuilder("{ ").append(body);
          for (String ignored : extraSlots.get(s.name)) nv.append(body.isEmpty() ? "" : ", ").append("0x0");
          f = new Sym(f.javaType, f.type, f.name, nv.append(" }").toString());
        }
        if (f == null && s.type.equals("styleable") && !s.javaType.equals("int[]")) {
          for (var e : extraSlots.entrySet()) {
            int k = e.getValue().indexOf(s.name);
            if (k < 0) continue;
            String arr = byKey.get("styleable/" + e.getKey()).value.trim();
            String body = arr.substring(1, arr.length() - 1).trim();
            // The index is the app array's length plus the child's place in the list: with two app
            // entries, the second missing child gets 3.
            int len = body.isEmpty() ? 0 : body.split(",").length;
            f = new Sym(s.javaType, s.type, s.name, String.valueOf(len + k));
          }
        }
        // Anything still unresolved becomes 0 or "{ }" and is recorded in r-missing.txt.
        if (f == null) { missing++; missingList.add(u.getFileName() + " " + s.type + "/" + s.name); f = new Sym(s.javaType, s.type, s.name, s.javaType.equals("int[]") ? "{ }" : "0"); }
        lib.add(f);
      }
      sources.add(writeR(src, pkg, lib));
    }
    // Rewritten on each generation, empty when every symbol resolved.
    Files.write(out.resolve("r-missing.txt"), missingList);
    if (verbose || missing > 0) System.out.println("[AarPrep] R: " + done.size() + " packages, " + missing
        + " library symbols not in the app's table (set to 0, listed in " + out.resolve("r-missing.txt") + ")");
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      Files.createDirectories(classesDir);
      // -implicit:none and -proc:none limit output to the R sources; the release defaults to 17
      // unless release= is given.
      List<String> opts = List.of("-d", classesDir.toString(), "--release", a.getOrDefault("release", "17"), "-nowarn", "-implicit:none", "-proc:none");
      boolean ok = javac.getTask(null, fm, null, opts, null, fm.getJavaFileObjectsFromPaths(sources)).call();
      if (!ok) throw new IllegalStateException("compiling R classes failed");
    }
  }

  /**
   * TreeMap orders the nested type classes by name; within a type, the first symbol of each name
   * is written and later duplicates are skipped.
   */
  static Path writeR(Path src, String pkg, List<Sym> syms) throws IOException {
    Map<String, List<Sym>> byType = new TreeMap<>();
    for (Sym s : syms) byType.computeIfAbsent(s.type, k -> new ArrayList<>()).add(s);
    StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
    for (var e : byType.entrySet()) {
      sb.append("  public static final class ").append(e.getKey()).append(" {\n");
      Set<String> seen = new HashSet<>();
      for (Sym s : e.getValue()) {
        if (!seen.add(s.name)) continue;
        sb.append("    public static final ").append(s.javaType).append(' ').append(s.name).append(" = ").append(s.value).append(";\n");
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path f = src.resolve(pkgPath(pkg)).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb);
    return f;
  }

  // ---------------------------------------------------------------- utilities
  static void run(List<String> cmd) throws Exception {
    if (verbose) System.out.println("[AarPrep] " + String.join(" ", cmd));
    // stderr is merged into stdout, which is read to the end before waitFor so the child cannot
    // block.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String o = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // Output is shown on failure or in verbose mode, and a nonzero exit then throws.
    if (rc != 0 || verbose) System.out.print(o);
    if (rc != 0) throw new IllegalStateException("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
  }

  /**
   * A missing directory yields an empty stamp.
   */
  static String treeStamp(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return "";
    try (Stream<Path> s = Files.walk(dir)) {
      // Sorted so that the same tree always gives the same string.
      return s.filter(Files::isRegularFile).sorted().map(p -> {
        try { return p + "@" + Files.getLastModifiedTime(p).toMillis() + "#" + Files.size(p); }
        catch (IOException e) { throw new UncheckedIOException(e); }
      }).collect(Collectors.joining(";"));
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    // A missing source still produces an empty target, so aapt always gets an existing -S
    // directory.
    if (!Files.isDirectory(from)) { Files.createDirectories(to); return; }
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.toList()) {
        // Each walked path is re-rooted under to through its relative string.
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order lists children before their parents, so each directory is already empty when
      // it is deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
    }
  }
}
