/*
 * Holds two permission groups, blocoRelatorioPersonalizadoForm and
 * blocoRelatorioPersonalizadoGrupoForm, of five EnumPermissoes constants each, with no methods or
 * other state.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

public final class PermissoesSistema 
{
   public static final EnumPermissoes[]  blocoRelatorioPersonalizadoForm      = {_81101, _81102, _81103, _81104, _81105};
   public static final EnumPermissoes[]  blocoRelatorioPersonalizadoGrupoForm = {_81201, _81202, _81203, _81204, _81205};
   
}
