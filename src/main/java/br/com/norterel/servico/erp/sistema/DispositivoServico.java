/*
 * Serves devices through ServicoCtrl, but returns DispositivoDTO objects instead of entities from
 * name search, insert and update.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.Dispositivo;
import br.com.norterel.modelo.erp.sistema.DispositivoCtrl;
import br.com.norterel.modelo.erp.sistema.dto.DispositivoDTO;
import br.com.norterel.repositorio.erp.sistema.DispositivoCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.DispositivoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DispositivoServico extends ServicoCtrl<Dispositivo, DispositivoCtrl, DispositivoRepositorio, DispositivoCtrlRepositorio> {

   public List<DispositivoDTO> buscarPorNome(String nome) {
      List<DispositivoDTO> lista = repositorio.buscarPorNome(nome);
      // Called with the list before it is returned; the list itself is passed back unchanged.
      ListaUtilitario.retornaStatusCode204SeVazio(lista);
      return lista;
   }

   @Override
   @Transactional(readOnly = true)
   public String exportarCsv(Object filtro) {
      // The argument must be a Filtro; the rows are turned into CSV through the base class helper
      // using DispositivoDTO columns.
      List<DispositivoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
      return listarParaCsvEhBase64(lista, DispositivoDTO.class);
   }

   @Override
   @Transactional
   public Object inserir(Dispositivo dispositivo) {
      // The base call's return value is ignored; the DTO is built from the argument itself, so it
      // shows the state left on that object after the base insert.
      super.inserir(dispositivo);
      return montarDTO(dispositivo);
   }

   @Override
   @Transactional
   public Object atualizar(Long id, Dispositivo dispositivoAlterado) {
      Dispositivo dispositivo = super.atualizar(id, dispositivoAlterado);
      // Unlike inserir, the DTO is built from the entity returned by the base update.
      return montarDTO(dispositivo);
   }

   /**
    * Copies only id, name, code, active flag and the OS identifier into the DTO.
    */
   protected DispositivoDTO montarDTO(Dispositivo dispositivo) {
      return new DispositivoDTO(dispositivo.getId(), dispositivo.getNome(), dispositivo.getCodigo(),
         dispositivo.getAtivo(), dispositivo.getIdentificadorSO());
   }

}
