#!/usr/bin/env python3
"""Android build steps for the Maven build of com.obbelix.bimito (python3 stdlib only).

Maven runs this in the app module at generate-sources (`python3 ../tools/android_gen.py`).
All paths are relative to ROOT, the parent of this script's folder. In order it:
1. links every .kt/.java under src/main/java not listed in excluded-sources.txt into
   app/target/included-src (the tree kotlinc and javac compile);
2. copies src/main/res and every aars/target/aars/*/res to app/target/res-fixed/<name>,
   fixing what aapt 1 rejects (<id> tags, format= on android: attrs, "@id/" outside values);
3. runs aapt: R.java files into app/target/generated-sources/r, app/target/resources.ap_,
   and writes Robolectric's test_config.properties into app/target/test-classes;
4. generates ViewBinding classes (Java) for src/main/res/layout/*.xml and
5. Safe Args Directions/Args classes (Kotlin) for navigation graphs in src/main/res/xml,
   both into app/target/generated-sources/android.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
from pathlib import Path

ROOT = Path(os.path.abspath(__file__)).parent.parent
MAIN = ROOT / 'src' / 'main'
RES = MAIN / 'res'
TARGET = ROOT / 'app' / 'target'
GEN = TARGET / 'generated-sources' / 'android'
PKG = 'com.obbelix.bimito'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
A = '{http://schemas.android.com/apk/res/android}'
AUTO = '{http://schemas.android.com/apk/res-auto}'
TOOLS = '{http://schemas.android.com/tools}'


def fresh(d):
    shutil.rmtree(d, ignore_errors=True)
    d.mkdir(parents=True)
    return d


def write(path, text):
    path.parent.mkdir(parents=True, exist_ok=True)
    path.write_text(text, encoding='utf-8')


def rname(s):  # resource name -> R field name
    return re.sub(r'[^A-Za-z0-9_]', '_', s)


def cap(s):
    return s[:1].upper() + s[1:]


def pascal(s):  # fragment_home -> FragmentHome
    return ''.join(cap(w) for w in re.split(r'[^A-Za-z0-9]+', s))


def camel(s):  # action_home_to_detail -> actionHomeToDetail (first word kept as written)
    w = [x for x in re.split(r'[^A-Za-z0-9]+', s) if x] or ['_']
    return w[0] + ''.join(cap(x) for x in w[1:])


def res_name(ref):  # '@+id/x' -> 'x'
    return (ref or '').split('/', 1)[-1]


# 1. Source tree with exclusions ---------------------------------------------------------------
def link_sources():
    src, out, lst = MAIN / 'java', fresh(TARGET / 'included-src'), ROOT / 'excluded-sources.txt'
    lines = [l.strip() for l in lst.read_text(encoding='utf-8').splitlines()] if lst.exists() else []
    excl = [l.strip('/') for l in lines if l and not l.startswith('#')]
    for f in sorted(src.rglob('*')) if src.is_dir() else []:
        rel = f.relative_to(src).as_posix()
        if f.suffix in ('.kt', '.java') and f.is_file() and \
                not any(rel == e or rel.startswith(e + '/') for e in excl):
            (out / rel).parent.mkdir(parents=True, exist_ok=True)
            (out / rel).symlink_to(f)


# 2. Resources fixed for aapt 1 ----------------------------------------------------------------
def fix_xml(text, values):
    if not values:  # aapt 1 wants "@+id/x" for ids that a layout/xml file uses before defining
        return re.sub(r'(["\'])@id/', r'\1@+id/', text)
    text = re.sub(r'<id(\s[^>]*?)\s*(?:/>|>\s*</id>)', r'<item type="id"\1/>', text)
    return re.sub(r'<attr\s[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0))
                  if 'name="android:' in m.group(0) else m.group(0), text)


def copy_res(src, dst):
    dst.mkdir(parents=True)
    for f in sorted(src.rglob('*')):
        out = dst / f.relative_to(src)
        if f.is_dir():
            out.mkdir(parents=True, exist_ok=True)
        elif f.suffix == '.xml':
            text = f.read_text(encoding='utf-8', errors='surrogateescape')
            values = f.parent.name.split('-')[0] == 'values'
            out.write_text(fix_xml(text, values), encoding='utf-8', errors='surrogateescape')
        else:
            shutil.copyfile(f, out)


def prepare_res():
    """Returns [(res-fixed dir, library package or None for the app)], the app's first."""
    fixed = fresh(TARGET / 'res-fixed')
    dirs = [(fixed / 'app', None)]
    copy_res(RES, fixed / 'app') if RES.is_dir() else (fixed / 'app').mkdir()
    for aar in sorted((ROOT / 'aars' / 'target' / 'aars').glob('*')):
        if (aar / 'res').is_dir():
            copy_res(aar / 'res', fixed / aar.name)
            dirs.append((fixed / aar.name, ET.parse(aar / 'AndroidManifest.xml').getroot().get('package')))
    return dirs


# 3. aapt --------------------------------------------------------------------------------------
def run_aapt(dirs):
    manifest, assets, ap = MAIN / 'AndroidManifest.xml', MAIN / 'assets', TARGET / 'resources.ap_'
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', str(manifest), '-I', FRAMEWORK]
    for d, _ in dirs:
        cmd += ['-S', str(d)]
    cmd += ['-A', str(assets)] if assets.is_dir() else []
    cmd += ['-J', str(fresh(TARGET / 'generated-sources' / 'r'))]
    pkgs = sorted({p for _, p in dirs if p})
    cmd += (['--extra-packages', ':'.join(pkgs)] if pkgs else []) + ['-F', str(ap)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(f'{r.stdout}{r.stderr}android_gen: aapt failed with exit code {r.returncode}\n')
        sys.exit(r.returncode)
    write(TARGET / 'test-classes' / 'com' / 'android' / 'tools' / 'test_config.properties',
          f'android_merged_manifest={manifest}\nandroid_resource_apk={ap}\n'
          f'android_merged_assets={assets}\nandroid_custom_package={PKG}\n')


# 4. ViewBinding -------------------------------------------------------------------------------
VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}
BPKG = PKG + '.databinding'


def view_type(el):
    tag = ((el.get('class') or 'View') if el.tag == 'view' else el.tag).replace('$', '.')
    return tag if '.' in tag else f"{VIEW_PKG.get(tag, 'android.widget')}.{tag}"


def ignored(root):  # data binding layouts (<layout>) are not view binding's
    return root.get(TOOLS + 'viewBindingIgnore') == 'true' or root.tag == 'layout'


def binding(name, root, layouts):
    cls, merge = pascal(name) + 'Binding', root.tag == 'merge'
    root_t = 'android.view.View' if merge else view_type(root)
    fields, seen = [], set()  # (field, type, kind, R.id accessor, included binding)
    for el in root.iter():
        m = re.fullmatch(r'@\+?(android:)?id/(.+)', el.get(A + 'id') or '')
        f = camel(m.group(2)) if m else ''
        f = f[:1].lower() + f[1:]
        if not m or el.tag == 'fragment' or (el is root and merge) or f in seen:
            continue
        seen.add(f)
        ref = f"{'android.' if m.group(1) else ''}R.id.{rname(m.group(2))}"
        inc = res_name(el.get('layout')) if el.tag == 'include' else None
        if el is root:
            fields.append((f, root_t, 'root', ref, None))
        elif inc in layouts and not ignored(layouts[inc]):  # an included <merge> has no view: bind rootView
            b = pascal(inc) + 'Binding'
            fields.append((f, f'{BPKG}.{b}', 'merge' if layouts[inc].tag == 'merge' else 'inc', ref, b))
        else:
            fields.append((f, 'android.view.View' if inc is not None else view_type(el), 'view', ref, None))
    imports = {s: f'{p}.{s}' for p, s in [
        ('android.view', 'LayoutInflater'), ('android.view', 'View'), ('android.view', 'ViewGroup'),
        ('androidx.annotation', 'NonNull'), ('androidx.annotation', 'Nullable'),
        ('androidx.viewbinding', 'ViewBinding'), (PKG, 'R'), (BPKG, cls)]}

    def jt(fqn):  # simple name if it can be imported without a clash, else fully qualified
        s = fqn.rsplit('.', 1)[-1]
        if imports.get(s, fqn) != fqn or s in ('Override', 'String', 'NullPointerException'):
            return fqn
        imports[s] = fqn
        return s
    rt, types = jt(root_t), {f: jt(t) for f, t, *_ in fields}
    o = ['// Generated by tools/android_gen.py (view binding). Do not edit!', f'package {BPKG};', '']
    o += sorted(f'import {v};' for v in set(imports.values()) if v.rsplit('.', 1)[0] != BPKG) + ['']
    o += [f'public final class {cls} implements ViewBinding {{', '  @NonNull', f'  private final {rt} rootView;', '']
    for f, *_ in fields:
        o += ['  @NonNull', f'  public final {types[f]} {f};', '']
    params = ''.join(f', @NonNull {types[f]} {f}' for f, *_ in fields)
    o += [f'  private {cls}(@NonNull {rt} rootView{params}) {{', '    this.rootView = rootView;']
    o += [f'    this.{f} = {f};' for f, *_ in fields] + ['  }', '']
    o += ['  @Override', '  @NonNull', f'  public {rt} getRoot() {{', '    return rootView;', '  }', '']
    lay = f'R.layout.{rname(name)}'
    if merge:
        o += ['  @NonNull',
              f'  public static {cls} inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {{',
              '    if (parent == null) {', '      throw new NullPointerException("parent");', '    }',
              f'    inflater.inflate({lay}, parent);', '    return bind(parent);', '  }', '']
    else:
        o += ['  @NonNull', f'  public static {cls} inflate(@NonNull LayoutInflater inflater) {{',
              '    return inflate(inflater, null, false);', '  }', '', '  @NonNull',
              f'  public static {cls} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,',
              '      boolean attachToParent) {', f'    View root = inflater.inflate({lay}, parent, false);',
              '    if (attachToParent) {', '      parent.addView(root);', '    }', '    return bind(root);', '  }', '']
    body, args = [], []
    for f, t, kind, ref, b in fields:
        if kind == 'root':
            args.append(f'({rt}) rootView')
        elif kind == 'merge':
            body.append(f'{b} {f} = {b}.bind(rootView);')
            args.append(f)
        else:
            body += [f'id_ = {ref};', f"{'View' if kind == 'inc' else types[f]} {f} = rootView.findViewById(id_);",
                     f'if ({f} == null) {{', '  break missingId;', '}']
            body += [f'{b} binding_{f} = {b}.bind({f});'] if kind == 'inc' else []
            args.append(f'binding_{f}' if kind == 'inc' else f)
    ret = f"return new {cls}(({rt}) rootView{''.join(', ' + a for a in args)});"
    o += ['  @NonNull', f'  public static {cls} bind(@NonNull View rootView) {{']
    if any(l.startswith('id_ =') for l in body):
        o += ['    int id_;', '    missingId: {'] + [f'      {l}' for l in body + [ret]] + ['    }',
              '    String missingName = rootView.getResources().getResourceName(id_);',
              '    throw new NullPointerException("Missing required view with ID: ".concat(missingName));']
    else:
        o += [f'    {l}' for l in body + [ret]]
    write(GEN / BPKG.replace('.', '/') / f'{cls}.java', '\n'.join(o + ['  }', '}', '']))


def gen_bindings():
    layouts = {f.stem: ET.parse(f).getroot() for f in sorted((RES / 'layout').glob('*.xml'))}
    for name, root in layouts.items():
        if not ignored(root):
            binding(name, root, layouts)


# 5. Safe Args ---------------------------------------------------------------------------------
# argType -> (Kotlin type, Bundle put/get suffix, may hold null)
TYPES = {'integer': ('Int', 'Int', 0), 'long': ('Long', 'Long', 0), 'float': ('Float', 'Float', 0),
         'boolean': ('Boolean', 'Boolean', 0), 'reference': ('Int', 'Int', 0), 'string': ('String', 'String', 1),
         'integer[]': ('IntArray', 'IntArray', 1), 'long[]': ('LongArray', 'LongArray', 1),
         'float[]': ('FloatArray', 'FloatArray', 1), 'boolean[]': ('BooleanArray', 'BooleanArray', 1),
         'reference[]': ('IntArray', 'IntArray', 1), 'string[]': ('Array<String>', 'StringArray', 1)}
KEYWORDS = set('as break class continue do else false for fun if in interface is null object package return '
               'super this throw true try typealias typeof val var when while'.split())
NOT_DEST = {'action', 'argument', 'deepLink', 'include'}
UNSUPPORTED = ' must implement Parcelable or Serializable or must be an Enum.'
KT_HEAD = ['', 'import android.os.Bundle', 'import android.os.Parcelable', 'import androidx.lifecycle.SavedStateHandle',
           'import androidx.navigation.ActionOnlyNavDirections', 'import androidx.navigation.NavArgs',
           'import androidx.navigation.NavDirections', f'import {PKG}.R', 'import java.io.Serializable', '']


def kstr(s):
    return '"' + s.replace('\\', '\\\\').replace('"', '\\"').replace('$', '\\$').replace('\n', '\\n') + '"'


def infer(v):  # argType from the default value, when argType is not given
    for t, pat in [('reference', r'@(?!null$).+'), ('integer', r'-?(0x[0-9a-fA-F]+|\d+)'), ('long', r'-?\d+[lL]'),
                   ('float', r'-?(\d+\.?\d*|\.\d+)([eE][-+]?\d+)?[fF]?'), ('boolean', r'true|false')]:
        if v is not None and re.fullmatch(pat, v):
            return t
    return 'string'


def parse_arg(el):
    name, v = el.get(A + 'name'), el.get(A + 'defaultValue')
    at = el.get(AUTO + 'argType') or infer(v)
    kt, suffix, nullok = TYPES.get(at, (None, None, 1))
    kind, elem = 'prim', None
    if kt is None:  # a class, or an array of a class
        elem = at[:-2] if at.endswith('[]') else at
        elem = (PKG + elem if elem.startswith('.') else elem).replace('$', '.')
        kind, kt = ('arr', f'Array<{elem}>') if at.endswith('[]') else ('obj', elem)
    if v is None or v == '@null':
        d = v and 'null'
    elif v.startswith('@'):  # @[pkg:]type/name -> pkg.R.type.name
        m = re.fullmatch(r'@\+?(?:([\w.]+):)?(\w+)/(.+)', v)
        d = f"{m.group(1) or PKG}.R.{m.group(2)}.{rname(m.group(3))}"
    elif at == 'string':
        d = kstr(v)
    elif at in ('long', 'float'):  # 10 / 10L -> 10L, 1.5 / 1.5f -> 1.5F
        d = (v[:-1] if v[-1] in ('lL' if at == 'long' else 'fF') else v) + at[0].upper()
    else:  # integer, boolean, or an enum constant
        d = f'{kt}.{v}' if kind == 'obj' else v
    prop = camel(name)
    return dict(name=name, prop=f'`{prop}`' if prop in KEYWORDS else prop, var='__' + prop, kt=kt,
                suffix=suffix, kind=kind, elem=elem, nullok=nullok, default=d,
                nullable=el.get(AUTO + 'nullable') == 'true')


def ktype(a, nullable=None):
    return a['kt'] + ('?' if (a['nullable'] if nullable is None else nullable) else '')


def params(args, ind, val=''):
    return ''.join(f"\n{ind}  {val}{a['prop']}: {ktype(a)}" +
                   (f" = {a['default']}" if a['default'] is not None else '') + ',' for a in args) + '\n' + ind


def put(a, res):
    n, v, t = kstr(a['name']), 'this.' + a['prop'], a['kt']
    if a['kind'] != 'obj':
        return [f"{res}.put{'ParcelableArray' if a['kind'] == 'arr' else a['suffix']}({n}, {v})"]
    q = '?' if a['nullable'] else ''
    return [f'if (Parcelable::class.java.isAssignableFrom({t}::class.java)) {{',
            f'  {res}.putParcelable({n}, {v} as Parcelable{q})',
            f'}} else if (Serializable::class.java.isAssignableFrom({t}::class.java)) {{',
            f'  {res}.putSerializable({n}, {v} as Serializable{q})', '} else {',
            f'  throw UnsupportedOperationException({t}::class.java.name + {kstr(UNSUPPORTED)})', '}']


def get(a, var):
    n, t = kstr(a['name']), a['kt']
    if a['kind'] == 'arr':
        return [f"{var} = bundle.getParcelableArray({n})?.map {{ it as {a['elem']} }}?.toTypedArray()"]
    return [f"{var} = bundle.get{a['suffix']}({n})"] if a['kind'] != 'obj' else [
        f'if (Parcelable::class.java.isAssignableFrom({t}::class.java) || '
        f'Serializable::class.java.isAssignableFrom({t}::class.java)) {{', f'  {var} = bundle.get({n}) as {t}?',
        '} else {', f'  throw UnsupportedOperationException({t}::class.java.name + {kstr(UNSUPPORTED)})', '}']


def bundle_fun(header, args):
    o = ['@Suppress("CAST_NEVER_SUCCEEDS")', header, '  val result = Bundle()']
    for a in args:
        o += ['  ' + l for l in put(a, 'result')]
    return o + ['  return result', '}']


def from_fun(cls, args, handle):
    src, typ = ('savedStateHandle', 'SavedStateHandle') if handle else ('bundle', 'Bundle')
    o = ['@JvmStatic', '@Suppress("UNCHECKED_CAST", "DEPRECATION")', f'fun from{typ}({src}: {typ}): {cls} {{']
    o += [] if handle else [f'  bundle.setClassLoader({cls}::class.java.classLoader)']
    for a in args:
        var, q = a['var'], '"' + a['name'] + '"'
        o += [f"  val {var}: {ktype(a, handle or a['nullok'])}",
              f"  if ({src}.contains{'' if handle else 'Key'}({kstr(a['name'])})) {{"]
        o += [f"    {var} = {src}[{kstr(a['name'])}]"] if handle else ['    ' + l for l in get(a, var)]
        if not a['nullable'] and (handle or a['nullok']):
            msg = kstr(f'Argument {q} is marked as non-null but was passed a null value.')
            o += [f'    if ({var} == null) {{', f'      throw IllegalArgumentException({msg})', '    }']
        msg = kstr(f'Required argument {q} is missing and does not have an android:defaultValue')
        o += ['  } else {', f"    {var} = {a['default']}" if a['default'] is not None else
              f'    throw IllegalArgumentException({msg})', '  }']
    return o + [f"  return {cls}({', '.join(a['var'] for a in args)})", '}']


def kt_file(fqn, suffix, lines):
    pkg, simple = fqn.rsplit('.', 1) if '.' in fqn else ('', fqn)
    head = ['// Generated by tools/android_gen.py (Safe Args). Do not edit!'] + ([f'package {pkg}'] if pkg else [])
    write(GEN / pkg.replace('.', '/') / f'{simple}{suffix}.kt', '\n'.join(head + KT_HEAD + lines + ['']))


def directions_class(cls, actions):
    o, funs = [f'public class {cls} private constructor() {{'], []
    for act_id, args in actions:
        rid, fn, dc = f'R.id.{rname(act_id)}', camel(act_id), pascal(act_id)
        if not args:
            funs.append(f'    fun {fn}(): NavDirections = ActionOnlyNavDirections({rid})')
            continue
        o += [f'  private data class {dc}({params(args, "  ", "val ")}) : NavDirections {{',
              f'    override fun getActionId(): Int = {rid}', '']
        o += ['    ' + l for l in bundle_fun('override fun getArguments(): Bundle {', args)] + ['  }', '']
        funs.append(f'    fun {fn}({params(args, "    ")}): NavDirections = '
                    f"{dc}({', '.join(a['prop'] for a in args)})")
    return o + ['  companion object {'] + funs + ['  }', '}']


def args_class(cls, args):
    o = [f'data class {cls}({params(args, "", "val ")}) : NavArgs {{']
    o += ['  ' + l for l in bundle_fun('fun toBundle(): Bundle {', args)] + ['', '  companion object {']
    o += ['    ' + l for l in from_fun(cls, args, False) + [''] + from_fun(cls, args, True)]
    return o + ['  }', '}']


def gen_safe_args():
    directions, arg_classes = {}, {}  # destination class -> {action id: args} / [args]

    def dest_class(el):  # like the plugin: android:name, else PascalCase(id) in the app package
        name, rid = el.get(A + 'name'), res_name(el.get(A + 'id'))
        if name:
            return PKG + name if name.startswith('.') else name
        return f'{PKG}.{pascal(rid)}' if rid else None

    def visit(el, scope, inherited):  # scope: destinations an action here may target (as the plugin)
        kids = [c for c in el if c.tag not in NOT_DEST and c.get(A + 'id')]
        scope = {**scope, **{res_name(c.get(A + 'id')): c for c in kids}}
        own = []
        for act in (a for a in el.findall('action') if a.get(A + 'id')):
            args = [parse_arg(x) for x in act.findall('argument')]
            target, names = scope.get(res_name(act.get(AUTO + 'destination'))), {a['name'] for a in args}
            if target is not None:  # the target's arguments, unless the action overrides them
                args += [a for a in map(parse_arg, target.findall('argument')) if a['name'] not in names]
            own.append((res_name(act.get(A + 'id')), args))
        acts = own + [a for a in inherited if a[0] not in {o[0] for o in own}]
        cls = dest_class(el)
        for act_id, args in acts if cls else []:
            directions.setdefault(cls, {}).setdefault(act_id, args)
        if cls and el.findall('argument'):
            arg_classes.setdefault(cls, [parse_arg(x) for x in el.findall('argument')])
        for c in kids:  # graphs pass their own and inherited (global) actions down
            visit(c, scope, acts)

    for root in (ET.parse(f).getroot() for f in sorted((RES / 'xml').glob('*.xml'))):
        if root.tag == 'navigation':
            visit(root, {}, [])
    for fqn, acts in directions.items():
        kt_file(fqn, 'Directions', directions_class(fqn.rsplit('.', 1)[-1] + 'Directions', acts.items()))
    for fqn, args in arg_classes.items():
        kt_file(fqn, 'Args', args_class(fqn.rsplit('.', 1)[-1] + 'Args', args))


def main():
    link_sources()
    run_aapt(prepare_res())
    fresh(GEN)
    gen_bindings()
    gen_safe_args()
    return 0


if __name__ == '__main__':
    sys.exit(main())
